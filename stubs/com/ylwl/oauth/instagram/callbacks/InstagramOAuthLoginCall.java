/*
 * Stand-in for com.ylwl.oauth.instagram.callbacks.InstagramOAuthLoginCall, the result callback of the SDK
 * maker's Instagram sign-in helper (com.ylwl.oauth.instagram). Only the members the project calls.
 */
package com.ylwl.oauth.instagram.callbacks;

public interface InstagramOAuthLoginCall {

    void onInstagramAuthLoginSucess(String accessToken);

    void onInstagramAuthLoginError(String errMsg);
}
