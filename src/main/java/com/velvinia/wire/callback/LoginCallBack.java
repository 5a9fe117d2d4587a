package com.velvinia.wire.callback;

import com.velvinia.wire.bean.UserInfo;

/**
 * Result of FilmGame.login. onLoginSuccess gets the logged-in user (name and token), onLoginFail
 * a failed or impossible login, onLoginCancel the login dialog closed by the player.
 */
public interface LoginCallBack {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail();

    void onLoginCancel();
}
