package com.velvinia.band.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's flags (e.g. pay_interface_status) in one SharedPreferences file, under two sets of names. */
public class PreferenceUtils {

    private static final String FILE = "film_sdk_prefs";
    private final SharedPreferences prefs;

    private PreferenceUtils(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Cheap: the platform keeps one SharedPreferences per file. */
    public static PreferenceUtils getInstance(Context context) {
        return new PreferenceUtils(context);
    }

    public static PreferenceUtils of(Context context) {
        return getInstance(context);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }
}
