package com.velvinia.wire.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.AuthCallBack;
import com.velvinia.wire.callback.LoginCallBack;
import com.velvinia.wire.floatview.LogoFloatView;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.sdk.FilmGame;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the account-centre tests: the stand-in, the SDK authorised, a user logged in, the float menu. */
public abstract class AccountCentreSupport {

    protected StubServer server;
    protected WireRoutes routes;
    protected FragmentActivity game;
    protected UserInfo user;
    private boolean authed;

    @Before
    public void startSdk() throws Exception {
        // the managers are process singletons: a test's game activity must not find the windows (nor the SDK
        // activities, which Robolectric never destroys) of the one before
        for (Class<?> c : new Class<?>[]{FloatViewManager.class, com.velvinia.wire.manager.DialogManager.class,
                com.velvinia.wire.manager.ActivityRegistry.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        server = StubServer.start(0);
        routes = WireRoutes.of(server);
        setHost();
        FilmGame.onApplicationOncreate(RuntimeEnvironment.getApplication());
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
    }

    @After
    public void stopServer() {
        FloatViewManager.getInstance().removeAllViews();
        server.stop();
    }

    private void setHost() throws Exception {
        Field f = HXContants.class.getDeclaredField("serverHost");
        f.setAccessible(true);
        f.set(null, "http://127.0.0.1:" + server.port());
    }

    /** Registers an account on the stand-in (a phone bound, so no forced binding) and logs in through the login dialog. */
    protected UserInfo loginAndShowBall(String name, String password) throws Exception {
        WireRoutes.Account a = routes.account(name);
        if (a == null) {
            a = routes.addAccount(name, password);
        }
        a.bindingPhone = "13800000000";
        final UserInfo[] in = new UserInfo[1];
        FilmGame.login(game, new LoginCallBack() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                in[0] = userInfo;
            }

            @Override
            public void onLoginFail() {
            }

            @Override
            public void onLoginCancel() {
            }
        });
        final Dialog login = waitDialogWith("film_loginpassword");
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

    /** The float ball FloatViewManager shows, or null. */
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
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.getWindow() != null && find(d.getWindow().getDecorView(), viewName) != null) {
                        found[0] = d;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    protected static View find(Dialog d, String name) {
        return find(d.getWindow().getDecorView(), name);
    }

    /** Taps a view the way a finger does: down and up at the same spot. */
    protected static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        idle();
    }

    /** The activity the last startActivity of the game asked for, created and resumed. */
    protected Sidebar$TransPluginActivity openStartedMenu() throws Exception {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertTrue(intent.getComponent().getClassName().endsWith("Sidebar$TransPluginActivity"));
        Sidebar$TransPluginActivity menu = Robolectric.buildActivity(Sidebar$TransPluginActivity.class, intent)
                .setup().get();
        idle();
        return menu;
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

    protected static View find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    protected static View find(Activity a, String name) {
        return find(a.getWindow().getDecorView(), name);
    }

    /** Waits for a view by resource name that is shown. */
    protected static View waitView(final Activity a, final String name) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = find(a, name);
                return v != null && v.isShown();
            }
        });
        return find(a, name);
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

    /** Logs in, taps the ball and waits for the account home, the menu's first page. */
    protected Sidebar$TransPluginActivity openAccountHome(String name, String password) throws Exception {
        loginAndShowBall(name, password);
        tap(logoView());
        Sidebar$TransPluginActivity menu = openStartedMenu();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = find(menu, "film_account_tv_account_main_id");
                return v != null && user.getUserName().equals(text(v));
            }
        });
        return menu;
    }

    /** The newest shown view of the name (child pages are added after the pages under them). */
    protected static View shown(Activity a, String name) {
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        java.util.List<View> all = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), id, all);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static void collect(View v, int id, java.util.List<View> into) {
        if (v.getId() == id && v.isShown()) {
            into.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, into);
            }
        }
    }

    /** Waits until a view of the name shows, and gives the newest. */
    protected static View waitShown(final Activity a, final String name) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown(a, name) != null;
            }
        });
        return shown(a, name);
    }

    /** Clicks a view of the name once it shows. */
    protected static void clickShown(Activity a, String name) throws Exception {
        click(waitShown(a, name));
    }

    protected static void typeShown(Activity a, String name, String text) throws Exception {
        type(waitShown(a, name), text);
    }

    /** Waits until a request of the path reached the stand-in, and gives the newest. */
    protected StubServer.Request waitRequest(final String path) throws Exception {
        final StubServer.Request[] found = new StubServer.Request[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server.log) {
                    for (StubServer.Request r : server.log) {
                        if (r.path.equals(path)) {
                            found[0] = r;
                        }
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    protected int requestCount(String path) {
        int n = 0;
        synchronized (server.log) {
            for (StubServer.Request r : server.log) {
                if (r.path.equals(path)) {
                    n++;
                }
            }
        }
        return n;
    }
}
