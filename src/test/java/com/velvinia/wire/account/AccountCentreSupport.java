package com.velvinia.wire.account;

import android.app.Activity;
import android.view.View;

import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.WireSession;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.bean.UserInfo;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertTrue;

/** Shared set-up of the account-centre tests: the stand-in, the SDK authorised, a user logged in, the float menu. */
public abstract class AccountCentreSupport extends WireSession {

    /** Registers an account on the stand-in (a phone bound, so no forced binding) and logs in through the login dialog. */
    protected UserInfo loginAndShowBall(String name, String password) throws Exception {
        WireRoutes.Account a = routes.account(name);
        if (a == null) {
            a = routes.addAccount(name, password);
        }
        a.bindingPhone = "13800000000";
        user = loginThroughDialog(game, name, password);
        return user;
    }

    /** The activity the last startActivity of the game asked for: the float menu, created and resumed. */
    protected Sidebar$TransPluginActivity openStartedMenu() throws Exception {
        Activity menu = openStarted(game);
        assertTrue(String.valueOf(menu), menu instanceof Sidebar$TransPluginActivity);
        return (Sidebar$TransPluginActivity) menu;
    }

    /** Logs in, taps the ball and waits for the account home, the menu's first page. */
    protected Sidebar$TransPluginActivity openAccountHome(String name, String password) throws Exception {
        loginAndShowBall(name, password);
        tap(logoView());
        final Sidebar$TransPluginActivity menu = openStartedMenu();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = view(menu, "film_account_tv_account_main_id");
                return v != null && user.getUserName().equals(text(v));
            }
        });
        return menu;
    }

    /** Waits until a request of the path reached the stand-in, and gives the newest. */
    protected StubServer.Request waitRequest(String path) throws Exception {
        return com.velvinia.wire.WireTestSupport.waitRequest(server, path);
    }

    protected int requestCount(String path) {
        return requests(path).size();
    }
}
