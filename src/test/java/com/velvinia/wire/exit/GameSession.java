package com.velvinia.wire.exit;

import android.app.Application;

import com.velvinia.band.callback.FilmLoginCallBack;
import com.velvinia.band.callback.FilmLogoutCallBack;
import com.velvinia.band.model.params.FilmUserInfo;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.wire.WireSession;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.manager.DialogManager;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.finishLogin;

/**
 * Set-up shared by the exit, web-page and dialog tests: the stand-in started, the SDK attached through
 * FilmApi as the example host does (so the game's FilmApi calls reach the wire through the channel module), the wire
 * authorised, the game's logout callback registered, and a login through the login dialog.
 */
public abstract class GameSession extends WireSession {

    /** How often the game's FilmLogoutCallBack heard of a log out. */
    protected int logouts;

    @Override
    protected void beforeStart(Application app) {
        FilmApi.filmAppAttachBaseContext(app, app);
    }

    @Before
    public void registerLogout() {
        FilmApi.filmRegisterLogoutCallBack(new FilmLogoutCallBack() {
            public void onSwitch(FilmUserInfo userInfo) {
            }

            public void onLogoutSuccess() {
                logouts++;
            }

            public void onLogoutFail() {
            }
        });
    }

    @After
    public void dismissDialogs() {
        DialogManager.getInstance().dismissAll();
    }

    /** Registers an account on the stand-in (a phone bound: no forced binding) and logs in through the login dialog. */
    protected UserInfo login(String name, String password) throws Exception {
        routes.addAccount(name, password).bindingPhone = "13800000000";
        return loginWithDialog(name, password);
    }

    /** The game's filmLogin, then the account and password typed into the login dialog. */
    protected UserInfo loginWithDialog(String name, String password) throws Exception {
        final String[] in = new String[1];
        FilmApi.filmLogin(game, new FilmLoginCallBack() {
            public void onLoginSuccess(FilmUserInfo userInfo) {
                in[0] = userInfo.getUserName();
            }

            public void onLoginFailed() {
            }

            public void onLoginCanceled() {
            }
        });
        user = finishLogin(name, password, new Callable<Boolean>() {
            public Boolean call() {
                return in[0] != null;
            }
        });
        return user;
    }
}
