/*
 * Login takes a callback for each call, while logout events go to a callback registered once
 * through registerLogoutCallBack.
 */
package com.velvinia.band.face;

import android.app.Activity;

import com.velvinia.band.callback.FilmLoginCallBack;
import com.velvinia.band.callback.FilmLogoutCallBack;

/** Channel module, type 2 in film_module.info: login and logout. */
public interface ILogin {

    void Login(Activity activity, FilmLoginCallBack callBack);

    boolean isLogin();

    void logoutAccount();

    void registerLogoutCallBack(FilmLogoutCallBack callBack);
}
