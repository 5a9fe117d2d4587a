/*
 * Stand-in for com.twitter.sdk.android.core.DefaultLogger (Twitter Kit), part of a plain local sign-in stand-in:
 * writes to logcat at or above the given android.util.Log level. Only the members the project calls, plus the
 * logging the stand-in does.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger {

    private final int level;

    public DefaultLogger(int level) {
        this.level = level;
    }

    public void d(String tag, String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }
}
