/*
 * Stand-in for com.facebook.FacebookSdk (Facebook Android SDK), part of a plain local sign-in stand-in: no
 * network. Only the members the project calls.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context sApplicationContext;

    private FacebookSdk() {
    }

    /** Remembers the application context; the stand-in needs nothing else to sign in. */
    @Deprecated
    public static synchronized void sdkInitialize(Context context) {
        if (context != null) {
            sApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Whether sdkInitialize has run. */
    public static boolean isInitialized() {
        return sApplicationContext != null;
    }
}
