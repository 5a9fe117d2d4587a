/*
 * Reports one of three login outcomes; only success carries a FilmUserInfo.
 */
package com.velvinia.band.callback;

import com.velvinia.band.model.params.FilmUserInfo;

/** Result of FilmApi.filmLogin. */
public interface FilmLoginCallBack {

    void onLoginSuccess(FilmUserInfo userInfo);

    void onLoginFailed();

    void onLoginCanceled();
}
