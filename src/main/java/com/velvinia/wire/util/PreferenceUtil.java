package com.velvinia.wire.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The wire layer's own settings (agreement accepted, auto login, float view, the saved welfare
 * role, ...), kept in one SharedPreferences file. Reads tolerate a value stored under another
 * type: a boolean read as int gives 1 or 0, a number read as boolean is true when non-zero, and
 * anything read as String gives its text.
 */
public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "film_wire_preference";

    /** The role last picked on the welfare detail page: "userName&&&serverNum&&&roleId&&&serverName". */
    public static final String ROLE_INFO_KEY = "welfare_role_info";

    private static PreferenceUtil instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private PreferenceUtil(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** The store of the context's application (made again when the application changes). */
    public static synchronized PreferenceUtil getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new PreferenceUtil(app);
        }
        return instance;
    }

    /** Same store as getInstance. */
    public static PreferenceUtil getStore(Context context) {
        return getInstance(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = preferences.getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
                return false;
            }
        }
        return defValue;
    }

    public int getInt(String key, int defValue) {
        Object value = preferences.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    /** The stored text, or null when nothing is stored under the key. */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        Object value = preferences.getAll().get(key);
        if (value == null || value instanceof Set) {
            return defValue;
        }
        return String.valueOf(value);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Stores the value under its own type (Boolean, Integer, Long, Float, else its text); null removes the key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
