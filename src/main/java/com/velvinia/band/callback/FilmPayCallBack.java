/*
 * Four payment outcomes from filmPay, none of them carrying data.
 */
package com.velvinia.band.callback;

/** Result of FilmApi.filmPay. */
public interface FilmPayCallBack {

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onPayChecking();
}
