package com.velvinia.wire.callback;

/**
 * Registered with FilmGame.registerLogoutCallBack: told when the account is logged out (from the
 * account centre, the logout dialogs, a failed token refresh or FilmGame.logoutAccount).
 */
public interface LogoutAccountCallBack {

    void onLogout();
}
