/*
 * Stand-in for com.google.android.gms.common.GoogleApiAvailability (Google Play services), part of a plain local
 * Google sign-in stand-in: the local sign-in needs no Play services, so it is always available.
 * Only the members the project calls.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
