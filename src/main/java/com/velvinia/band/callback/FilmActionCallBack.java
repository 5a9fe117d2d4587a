package com.velvinia.band.callback;

/** Result of an SDK action (update check, patch check, activation): code 1 means success. */
public interface FilmActionCallBack {

    void onActionResult(int actionCode, Object result);
}
