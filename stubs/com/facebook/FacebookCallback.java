/*
 * Stand-in for com.facebook.FacebookCallback (Facebook Android SDK), part of a plain local sign-in stand-in.
 * Only the members the project calls.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
