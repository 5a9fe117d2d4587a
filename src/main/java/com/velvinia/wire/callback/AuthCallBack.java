package com.velvinia.wire.callback;

/**
 * Result of FilmGame.auth: success once the agreement and permission steps have passed, failure
 * on bad parameters, configuration, resources or server time.
 */
public interface AuthCallBack {

    void onAuthSuccess();

    void onAuthFailed();
}
