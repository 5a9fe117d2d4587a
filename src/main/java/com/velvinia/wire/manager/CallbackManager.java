package com.velvinia.wire.manager;

import com.velvinia.wire.callback.LogoutAccountCallBack;

/**
 * Gives the account screens the game's logout callback, which LoginManager2 holds.
 */
public class CallbackManager {

    private static volatile CallbackManager instance;

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * The logout callback registered with FilmGame.registerLogoutCallBack, or null.
     */
    public LogoutAccountCallBack getListener() {
        return LoginManager2.getInstance().getLogoutCallBack();
    }
}
