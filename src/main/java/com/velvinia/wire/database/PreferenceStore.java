/*
 * Wraps one Android SharedPreferences file in a process-wide singleton. getInstance builds the
 * single object from the application context, the typed put, remove and clear methods write
 * through one shared Editor and commit at once, and the getters read straight from the preferences
 * with caller-supplied or empty-string defaults. The public key names are constants for callers to
 * pass as keys.
 */
package com.velvinia.wire.database;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    /**
     * Name of the preferences file that the constructor opens in private mode.
     */
    public final static String CHANNEL_PREFS_NAME = "YLGameOS_Channel_SY";
    public static String AUTO_LOGIN_KEY = "AUTO_LOGIN";
    public static String OTHER_VALUE = "OTHER";
    public static String LAST_LOGIN_NAME_KEY = "LAST_LGOIN_NAME";
    public static String INSTALL_REFERRER_KEY = "INSTALL_REFERRER";
    public final static String INTRODUCTION_KEY = "INTRODUCTION";
    public final static String SOURCE_ID_KEY = "SOURCEID";

    /**
     * volatile makes the fully built instance visible to threads that skip the lock in
     * getInstance.
     */
    private static volatile PreferenceStore instance;
    private Context appContext;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;

    private PreferenceStore(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(CHANNEL_PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Double-checked locking creates the instance once; the context argument matters only on that
     * first call and later calls ignore it.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    // Keeping the application context rather than the caller's means the singleton
                    // does not hold a short-lived context such as an Activity.
                    instance = new PreferenceStore(context.getApplicationContext());
                }
            }
        }


        return instance;
    }

    /**
     * Returns an empty string, not null, when the key is absent.
     */
    public String getString(String key) {
        String result = "";
        result = preferences.getString(key, result);
        return result;

    }

    public void remove(String key) {
        editor.remove(key);
        // commit writes synchronously before returning, so the change is stored when remove
        // returns; each put and clear does the same.
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();

    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();

    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean result = defaultValue;
        result = preferences.getBoolean(key, result);

        return result;
    }

    public int getInt(String key, int defaultValue) {
        int result = defaultValue;
        result = preferences.getInt(key, result);

        return result;
    }

    public long getLong(String key, long defaultValue) {
        long result = defaultValue;
        result = preferences.getLong(key, result);
        return result;
    }
}
