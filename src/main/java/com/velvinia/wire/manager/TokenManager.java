package com.velvinia.wire.manager;

import android.content.Context;

import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.database.UserInfoDao;
import com.velvinia.wire.sdk.FilmGame;

/**
 * Forgets the login tokens of the signed-in user, so leaving the forced phone binding does not
 * log the same account in again with its stored token.
 */
public class TokenManager {

    private static volatile TokenManager instance;

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the tokens of the current session user, in the session and in the saved accounts.
     */
    public void clearToken() {
        UserInfo user = SessionStore.getCurrentUser();
        if (user == null) {
            return;
        }
        Context context = FilmGame.getApplicationContext();
        if (context != null) {
            UserInfoDao dao = new UserInfoDao(context);
            try {
                dao.clearTokens(user.getUserName());
            } finally {
                dao.close();
            }
        }
        user.setToken(null);
        user.setAccessToken(null);
        user.setRefreshToken(null);
        SessionStore.setCurrentUser(user);
    }
}
