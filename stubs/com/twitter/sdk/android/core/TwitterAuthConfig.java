/*
 * Stand-in for com.twitter.sdk.android.core.TwitterAuthConfig (Twitter Kit), part of a plain local sign-in
 * stand-in: the app's consumer key and secret. Only the members the project calls.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    /** The request code of the sign-in screen, passed back through onActivityResult. */
    public static final int DEFAULT_AUTH_REQUEST_CODE = 140;

    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey == null ? null : consumerKey.trim();
        this.consumerSecret = consumerSecret == null ? null : consumerSecret.trim();
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }
}
