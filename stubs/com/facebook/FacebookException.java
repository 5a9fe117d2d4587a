/*
 * Stand-in for com.facebook.FacebookException (Facebook Android SDK), part of a plain local sign-in stand-in.
 * Only the members the project calls.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
