package com.velvinia.band.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The hot-fix state: patch_version_build, patch_path_now (folder of the current patch), patch_path_updata_status,
 * patch_version_super_updata, patch_version_sdk_updata. A missing key reads as "".
 */
public class PatchPrefs {

    private static final String FILE = "film_patch_prefs";
    /**
     * The context of the last call that gave one: FilmApi's start also passes the application context, which is null
     * while the application is still attaching.
     */
    private static Context lastContext;
    private final SharedPreferences prefs;

    private PatchPrefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Cheap: the platform keeps one SharedPreferences per file. */
    public static PatchPrefs getInstance(Context context) {
        if (context != null) {
            lastContext = context;
        }
        return new PatchPrefs(lastContext);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
