/*
 * Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services), part of a plain local
 * Google sign-in stand-in. Only the members the project calls.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
