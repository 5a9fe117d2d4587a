package com.velvinia.band.callback;

/** Result of FilmApi.filmAuth. */
public interface FilmInitCallBack {

    void onAuthSuccess();

    void onAuthFailed();
}
