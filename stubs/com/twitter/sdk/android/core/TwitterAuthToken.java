/*
 * Stand-in for com.twitter.sdk.android.core.TwitterAuthToken (Twitter Kit), part of a plain local sign-in
 * stand-in: the token pair of the locally signed-in account. Only the members the project calls.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
