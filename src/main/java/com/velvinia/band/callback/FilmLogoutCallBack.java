package com.velvinia.band.callback;

import com.velvinia.band.model.params.FilmUserInfo;

/** Registered with FilmApi.filmRegisterLogoutCallBack: account switch and logout events. */
public interface FilmLogoutCallBack {

    void onSwitch(FilmUserInfo userInfo);

    void onLogoutSuccess();

    void onLogoutFail();
}
