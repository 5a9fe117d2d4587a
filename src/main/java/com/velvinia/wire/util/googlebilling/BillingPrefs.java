package com.velvinia.wire.util.googlebilling;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store of the Google billing code (SharedPreferences "film_billing"). It learns
 * the app context from init (called by BillingConfig at auth) or from the first putString.
 */
public class BillingPrefs {
    private static final String PREFS_NAME = "film_billing";
    private static BillingPrefs instance;

    private Context appContext;

    private BillingPrefs() {
    }

    public static synchronized BillingPrefs getInstance() {
        if (instance == null) {
            instance = new BillingPrefs();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or null when none is stored or no context is known yet.
     */
    public synchronized String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    public synchronized void putString(Context context, String key, String value) {
        init(context);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
