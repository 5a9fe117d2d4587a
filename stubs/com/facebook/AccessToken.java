/*
 * Stand-in for com.facebook.AccessToken (Facebook Android SDK), part of a plain local sign-in stand-in: the
 * token of the locally signed-in account. Only the members the project calls, plus the setter LoginManager needs.
 */
package com.facebook;

public final class AccessToken {

    private static volatile AccessToken sCurrent;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The signed-in token, or null when nobody is signed in. */
    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
