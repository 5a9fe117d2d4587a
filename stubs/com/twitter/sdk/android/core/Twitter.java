/*
 * Stand-in for com.twitter.sdk.android.core.Twitter (Twitter Kit), part of a plain local sign-in stand-in:
 * holds the configuration that TwitterAuthClient signs in with. Only the members the project calls.
 */
package com.twitter.sdk.android.core;

public final class Twitter {

    private static volatile TwitterConfig sConfig;

    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("TwitterConfig must not be null.");
        }
        sConfig = config;
        if (config.isDebug()) {
            config.getLogger().d("Twitter", "initialized (local stand-in)");
        }
    }

    /** The configuration given to initialize; throws when initialize has not run. */
    public static TwitterConfig getConfig() {
        TwitterConfig config = sConfig;
        if (config == null) {
            throw new IllegalStateException("Must initialize Twitter before using getConfig()");
        }
        return config;
    }
}
