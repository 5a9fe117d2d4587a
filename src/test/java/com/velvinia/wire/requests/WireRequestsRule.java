package com.velvinia.wire.requests;

import android.app.Activity;
import android.app.Application;

import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.WireTestSupport;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.AuthCallBack;
import com.velvinia.wire.callback.LoginCallBack;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.LoginController2;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.LoginManager2;
import com.velvinia.wire.sdk.FilmGame;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static com.velvinia.wire.WireTestSupport.waitFor;

/**
 * The setting of the request tests: the server stand-in started, a game activity, and the wire started as the host
 * starts it (FilmGame.onApplicationOncreate, then FilmGame.auth with the game's parameters).
 */
public class WireRequestsRule extends ExternalResource {

    public StubServer server;
    public WireRoutes routes;
    public Application app;
    public Activity game;

    @Override
    protected void before() throws Throwable {
        // Static session state would otherwise pass from one test to the next.
        SessionStore.setCurrentUser(null);
        SessionStore.setSavedUser(null);
        SessionStore.setServerTime(null);
        server = WireTestSupport.startServer();
        routes = WireRoutes.of(server);
        app = RuntimeEnvironment.getApplication();
        FilmGame.onApplicationOncreate(app);
        // the wire's start reads ServerHost from the ini again: point it back at this test's stand-in
        WireTestSupport.pointAtServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("Screentype", "1");
        params.put("Pid", "1001");
        params.put("PKey", "example-key");
        params.put("SourceId", "1");
        FilmGame.auth(game, params, new AuthCallBack() {
            @Override
            public void onAuthSuccess() {
            }

            @Override
            public void onAuthFailed() {
            }
        });
        WireTestSupport.pointAtServer();
        // auth goes on asynchronously with the server time; the login rules (must a phone be bound) come with it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SessionStore.getServerTime() != null;
            }
        });
    }

    @Override
    protected void after() {
        // Log out as the program does, so that the float ball leaves the window manager and the session is empty.
        FilmGame.logoutAccount();
        WireTestSupport.idle();
        WireTestSupport.stopServer(server);
    }

    /**
     * Logs in by password as the "logging in" screen does (LoginController2) and waits until the game's login callback
     * hears of it, which the controller does a second after the answer.
     */
    public UserInfo login(String account, String password) throws Exception {
        GameLogin gameLogin = new GameLogin();
        Result result = new Result();
        new LoginController2(game).loginByPassword(account, password, null, result);
        assertEquals(1, result.await());
        gameLogin.await();
        return (UserInfo) result.data;
    }

    /** An ActionCallBack that keeps the (code, data) it receives. */
    public static class Result implements ActionCallBack {
        public volatile Integer code;
        public volatile Object data;

        @Override
        public void onActionResult(int code, Object data) {
            this.code = code;
            this.data = data;
        }

        /** Waits for the answer and returns its code. */
        public int await() throws Exception {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return code != null;
                }
            });
            return code;
        }
    }

    /** The game's login callback, registered as FilmGame.login registers it. */
    public static class GameLogin implements LoginCallBack {
        public volatile UserInfo user;

        public GameLogin() {
            LoginManager2.getInstance().setCallBack(this);
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            user = userInfo;
        }

        @Override
        public void onLoginFail() {
        }

        @Override
        public void onLoginCancel() {
        }

        public UserInfo await() throws Exception {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return user != null;
                }
            });
            return user;
        }
    }
}
