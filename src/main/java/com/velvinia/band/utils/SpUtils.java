/*
 * Reads and writes boolean flags in one private SharedPreferences file. Each getInstance call
 * builds a fresh wrapper over that file.
 */
package com.velvinia.band.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Per-install flags of the band (e.g. NEED_DEEP_ACTIVE_INFO). */
public class SpUtils {

    private static final String FILE = "film_sp";
    private final SharedPreferences prefs;

    private SpUtils(Context context) {
        // Uses the application context when one exists and falls back to the given context when it
        // is null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Cheap: the platform keeps one SharedPreferences per file. */
    public static SpUtils getInstance(Context context) {
        return new SpUtils(context);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a getBoolean right
        // after sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }
}
