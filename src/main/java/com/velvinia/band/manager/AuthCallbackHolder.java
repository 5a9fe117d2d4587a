package com.velvinia.band.manager;

import com.velvinia.band.callback.FilmInitCallBack;

/**
 * Two slots: the game's callback given to FilmApi.filmAuth (init) and the callback of the AuthComponent run in
 * progress, which may be FilmInitActivity's own.
 */
public class AuthCallbackHolder {

    private static AuthCallbackHolder instance;

    private FilmInitCallBack initCallBack;
    private FilmInitCallBack callback;

    private AuthCallbackHolder() {
    }

    public static synchronized AuthCallbackHolder getInstance() {
        if (instance == null) {
            instance = new AuthCallbackHolder();
        }
        return instance;
    }

    public void setInitCallBack(FilmInitCallBack initCallBack) {
        this.initCallBack = initCallBack;
    }

    public FilmInitCallBack getInitCallBack() {
        return initCallBack;
    }

    public void setCallback(FilmInitCallBack callback) {
        this.callback = callback;
    }

    public FilmInitCallBack getCallback() {
        return callback;
    }
}
