package com.velvinia.wire.util.googlebilling;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.InputStream;
import java.util.Properties;

/**
 * Switches the host app sets for the SDK: read at auth from the asset FilmOSSetting.ini
 * (key=value lines), else from the app's manifest meta-data under the same key. A switch that is
 * set nowhere is off.
 */
public class BillingConfig {
    private static final String SETTING_FILE = "FilmOSSetting.ini";
    private static BillingConfig instance;

    private final Properties settings = new Properties();
    private Bundle metaData;

    private BillingConfig() {
    }

    public static synchronized BillingConfig getInstance() {
        if (instance == null) {
            instance = new BillingConfig();
        }
        return instance;
    }

    /**
     * Loads the switches; a later call reloads them.
     */
    public synchronized void init(Context context) {
        settings.clear();
        metaData = null;
        if (context == null) {
            return;
        }
        BillingPrefs.getInstance().init(context);
        InputStream in = null;
        try {
            in = context.getAssets().open(SETTING_FILE);
            settings.load(in);
        } catch (Exception e) {
            // No setting file: only meta-data counts.
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (Exception e) {
            metaData = null;
        }
    }

    /**
     * The raw value of key, or null when it is set nowhere.
     */
    public synchronized String getValue(String key) {
        if (key == null) {
            return null;
        }
        String value = settings.getProperty(key);
        if (value != null) {
            return value.trim();
        }
        if (metaData != null && metaData.containsKey(key)) {
            Object meta = metaData.get(key);
            return meta == null ? null : String.valueOf(meta).trim();
        }
        return null;
    }

    /**
     * True only when key is set to "true" (any case).
     */
    public boolean getSwitch(String key) {
        return "true".equalsIgnoreCase(getValue(key));
    }
}
