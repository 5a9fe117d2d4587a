package com.velvinia.wire.exit;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velvinia.band.callback.FilmLoginCallBack;
import com.velvinia.band.callback.FilmLogoutCallBack;
import com.velvinia.band.model.params.FilmUserInfo;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.AuthCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.floatview.LogoFloatView;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.sdk.FilmGame;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Set-up shared by the exit, web-page and dialog tests (issue 12): the stand-in started, the SDK attached through
 * FilmApi as the example host does (so the game's FilmApi calls reach the wire through the channel module), the wire
 * authorised, the game's logout callback registered, and a login through the login dialog.
 */
public abstract class GameSession {

    protected StubServer server;
    protected WireRoutes routes;
    protected FragmentActivity game;
    protected UserInfo user;
    /** How often the game's FilmLogoutCallBack heard of a log out. */
    protected int logouts;
    private boolean authed;

    @Before
    public void startSdk() throws Exception {
        // the SDK keeps its session in statics, which outlive a test in the same sandbox
        SessionStore.setCurrentUser(null);
        SessionStore.setSavedUser(null);
        // FloatViewManager keeps the WindowManager of the first game activity it saw; each test has a new one
        Field fvm = FloatViewManager.class.getDeclaredField("instance");
        fvm.setAccessible(true);
        fvm.set(null, null);
        server = StubServer.start(0);
        routes = WireRoutes.of(server);
        beforeAuth();
        setHost();
        Application app = RuntimeEnvironment.getApplication();
        FilmApi.filmAppAttachBaseContext(app, app);
        FilmGame.onApplicationOncreate(app);
        setHost();
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HashMap<String, String> config = new HashMap<>();
        config.put("Screentype", "1");
        config.put("FullScreen", "true");
        config.put("Switch", "true");
        config.put("Pid", "1001");
        config.put("PKey", "example-key");
        config.put("ChannelKey", "YLGameOS");
        config.put("DeepChannel", "0");
        config.put("SourceId", "1");
        config.put("Introduction", "example");
        config.put("Other", "");
        config.put("ResApkPath", "");
        com.velvinia.wire.util.PreferenceUtil.getInstance(game).putBoolean("user_services_content", true);
        FilmGame.auth(game, config, new AuthCallBack() {
            @Override
            public void onAuthSuccess() {
                authed = true;
            }

            @Override
            public void onAuthFailed() {
            }
        });
        setHost();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return authed;
            }
        });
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

    /** Seeds the stand-in with what the wire reads at auth (its settings, say); nothing by default. */
    protected void beforeAuth() {
    }

    @After
    public void stopServer() {
        DialogManager.getInstance().dismissAll();
        FloatViewManager.getInstance().removeAllViews();
        server.stop();
    }

    private void setHost() throws Exception {
        Field f = HXContants.class.getDeclaredField("serverHost");
        f.setAccessible(true);
        f.set(null, base());
    }

    protected String base() {
        return "http://127.0.0.1:" + server.port();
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
        Dialog login = waitDialogWith("film_loginpassword");
        type(find(login, "film_loginaccount"), name);
        type(find(login, "film_loginpassword"), password);
        click(find(login, "film_login"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return in[0] != null && logoView() != null;
            }
        });
        user = SessionStore.getCurrentUser();
        return user;
    }

    protected static LogoFloatView logoView() {
        try {
            Field f = FloatViewManager.class.getDeclaredField("logoView");
            f.setAccessible(true);
            return (LogoFloatView) f.get(FloatViewManager.getInstance());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a shown dialog holding a view of the name. */
    protected static Dialog waitDialogWith(final String viewName) throws Exception {
        final Dialog[] found = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = shownDialogWith(viewName);
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The shown dialog holding a view of the name, or null. */
    protected static Dialog shownDialogWith(String viewName) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && find(d.getWindow().getDecorView(), viewName) != null) {
                return d;
            }
        }
        return null;
    }

    protected static View find(Dialog d, String name) {
        return find(d.getWindow().getDecorView(), name);
    }

    protected static View find(Activity a, String name) {
        return find(a.getWindow().getDecorView(), name);
    }

    protected static View find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void click(View v) {
        assertNotNull(v);
        v.performClick();
        idle();
    }

    protected static void type(View v, String text) {
        ((TextView) v).setText(text);
        idle();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String string(String name) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
    }

    protected static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Requests of the path (e.g. "/uc/submitRole") that reached the stand-in. */
    protected List<StubServer.Request> requests(String path) {
        List<StubServer.Request> out = new ArrayList<>();
        synchronized (server.log) {
            for (StubServer.Request r : server.log) {
                if (r.path.equals(path)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    protected static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
