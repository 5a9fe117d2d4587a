package com.velvinia.wire.callback;

/**
 * Outcome of FilmGame.pay. onPayChecking means the payment was made but its result is still
 * being confirmed.
 */
public interface PayCallBack {

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onPayChecking();
}
