/*
 * Stand-in for com.twitter.sdk.android.core.TwitterException (Twitter Kit), part of a plain local sign-in
 * stand-in. Only the members the project calls.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
