/*
 * Stand-in for com.twitter.sdk.android.core.TwitterConfig (Twitter Kit), part of a plain local sign-in stand-in.
 * Only the members the project calls.
 */
package com.twitter.sdk.android.core;

import android.content.Context;
import android.util.Log;

public class TwitterConfig {

    private final DefaultLogger logger;
    private final TwitterAuthConfig authConfig;
    private final boolean debug;

    private TwitterConfig(DefaultLogger logger, TwitterAuthConfig authConfig, boolean debug) {
        this.logger = logger;
        this.authConfig = authConfig;
        this.debug = debug;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return authConfig;
    }

    public DefaultLogger getLogger() {
        return logger;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private DefaultLogger logger;
        private TwitterAuthConfig authConfig;
        private boolean debug;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // the local sign-in needs nothing from the context
        }

        public Builder logger(DefaultLogger logger) {
            this.logger = logger;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(logger != null ? logger : new DefaultLogger(Log.INFO), authConfig, debug);
        }
    }
}
