/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Sign-In), part of a plain local
 * Google sign-in stand-in: the locally signed-in account. Only the members the project calls.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    private final String serverAuthCode;

    GoogleSignInAccount(String id, String serverAuthCode) {
        this.id = id;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    /** The one-time code for the game's server; null unless the options asked for one. */
    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
