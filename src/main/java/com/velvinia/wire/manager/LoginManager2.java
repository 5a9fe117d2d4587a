package com.velvinia.wire.manager;

import com.velvinia.wire.callback.AuthCallBack;
import com.velvinia.wire.callback.ExitCallBack;
import com.velvinia.wire.callback.LoginCallBack;
import com.velvinia.wire.callback.LogoutAccountCallBack;
import com.velvinia.wire.callback.PayCallBack;

/**
 * Holds the five callbacks the game registers through FilmGame (auth, login, pay, exit, logout).
 * Each callback has its own getters; the several names per callback are the ones the SDK's
 * screens use:
 * <ul>
 * <li>AuthCallBack: getAuthCallBack</li>
 * <li>LoginCallBack: getLoginCallBack, getLoginCallback, getLoginListener, getListener</li>
 * <li>PayCallBack: getPayCallback</li>
 * <li>ExitCallBack: getExitCallback</li>
 * <li>LogoutAccountCallBack: getLogoutCallBack, getLogoutCallback, getCallback</li>
 * </ul>
 */
public class LoginManager2 {

    private static volatile LoginManager2 instance;

    private AuthCallBack authCallBack;
    private LoginCallBack loginCallBack;
    private PayCallBack payCallBack;
    private ExitCallBack exitCallBack;
    private LogoutAccountCallBack logoutCallBack;

    private LoginManager2() {
    }

    public static LoginManager2 getInstance() {
        if (instance == null) {
            synchronized (LoginManager2.class) {
                if (instance == null) {
                    instance = new LoginManager2();
                }
            }
        }
        return instance;
    }

    public void setCallBack(AuthCallBack callBack) {
        this.authCallBack = callBack;
    }

    public void setCallBack(LoginCallBack callBack) {
        this.loginCallBack = callBack;
    }

    public void setCallBack(PayCallBack callBack) {
        this.payCallBack = callBack;
    }

    public void setCallBack(ExitCallBack callBack) {
        this.exitCallBack = callBack;
    }

    public void setCallBack(LogoutAccountCallBack callBack) {
        this.logoutCallBack = callBack;
    }

    public AuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public LoginCallBack getLoginCallback() {
        return loginCallBack;
    }

    public LoginCallBack getLoginListener() {
        return loginCallBack;
    }

    public LoginCallBack getListener() {
        return loginCallBack;
    }

    public PayCallBack getPayCallback() {
        return payCallBack;
    }

    public ExitCallBack getExitCallback() {
        return exitCallBack;
    }

    public LogoutAccountCallBack getLogoutCallBack() {
        return logoutCallBack;
    }

    public LogoutAccountCallBack getLogoutCallback() {
        return logoutCallBack;
    }

    public LogoutAccountCallBack getCallback() {
        return logoutCallBack;
    }

    /**
     * Drops the login, pay and exit callbacks when the game exits. The auth and logout callbacks
     * stay, since the game registers them once at start.
     */
    public void release() {
        loginCallBack = null;
        payCallBack = null;
        exitCallBack = null;
    }
}
