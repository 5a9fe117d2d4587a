/*
 * Stand-in for com.pudding.log.Logger, the log helper of the SDK maker's private helper library. Writes to
 * android.util.Log under one tag while PUDApi.initLog has turned logcat on (errors are always written).
 */
package com.pudding.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "PUDLog";
    private static boolean enabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (enabled) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
