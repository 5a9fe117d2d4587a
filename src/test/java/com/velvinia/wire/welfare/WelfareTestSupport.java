package com.velvinia.wire.welfare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.WireTestSupport;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.base.BaseHViewPagerFragment;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.AuthCallBack;
import com.velvinia.wire.callback.LoginCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.floatview.LogoFloatView;
import com.velvinia.wire.fragment.welfarefragment.WelfareMainFragment;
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
 * Set-up of the welfare-centre tests: the stand-in server, the SDK authorised like the example host, a user logged in
 * through the login dialog, the game's roles submitted through FilmGame, the float menu opened by tapping the ball.
 */
public abstract class WelfareTestSupport {

    protected StubServer server;
    protected WireRoutes routes;
    protected Activity game;
    protected UserInfo user;
    private volatile boolean authed;

    /**
     * The stand-in started and the wire authorised for a game activity (FilmGame.auth with the example host's
     * configuration, the privacy agreement already accepted).
     */
    @Before
    public void startSdk() throws Exception {
        // The float-view manager is a process-wide singleton holding the window manager of the app it first saw;
        // each test is a new app, as a new process would be.
        Field instance = FloatViewManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FloatViewManager.floatState = -1;
        server = StubServer.start(0);
        routes = WireRoutes.of(server);
        setHost();
        FilmGame.onApplicationOncreate(RuntimeEnvironment.getApplication());
        setHost();
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.velvinia.wire.util.PreferenceUtil.getInstance(game).putBoolean("user_services_content", true);
        FilmGame.auth(game, WireTestSupport.config(), new AuthCallBack() {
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

    protected String base() {
        return "http://127.0.0.1:" + server.port();
    }

    /** A fresh account registered on the stand-in and logged in through the login dialog; the float ball shows. */
    protected UserInfo login() throws Exception {
        String name = WireTestSupport.freshName("hero");
        WireTestSupport.register(server, name, "secret123");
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
        WireTestSupport.submitLogin(waitDialogWith("film_loginpassword"), name, "secret123");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return in[0] != null && logoView() != null;
            }
        });
        user = SessionStore.getCurrentUser();
        return user;
    }

    /** The game submits a role (FilmGame.submitUserGameRole, where FilmApi.setUserGameRole leads), as it does after entering a server. */
    protected void submitRole(final String roleId, String roleName, String serverId, String serverName) throws Exception {
        final int before = routes.submittedRoles().size();
        FilmGame.submitUserGameRole(game, "", roleId, roleName, serverId, serverName, "10");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return routes.submittedRoles().size() > before;
            }
        });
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

    /** Taps the float ball (once its config is in) and opens the menu activity it starts, on the tab of the type. */
    protected Sidebar$TransPluginActivity openMenuTab(String moduleType) throws Exception {
        final LogoFloatView logo = logoView();
        assertNotNull("no float ball", logo);
        Intent intent = null;
        long end = System.currentTimeMillis() + 15000;
        while (intent == null) {
            tap(logo);
            intent = shadowOf(game).getNextStartedActivity();
            assertTrue("the ball opened no menu", System.currentTimeMillis() < end);
            if (intent == null) {
                Thread.sleep(100);
            }
        }
        assertTrue(intent.getComponent().getClassName().endsWith("Sidebar$TransPluginActivity"));
        Sidebar$TransPluginActivity menu = Robolectric.buildActivity(Sidebar$TransPluginActivity.class, intent)
                .setup().get();
        idle();
        int index = -1;
        for (int i = 0; i < routes.floatMenu.size(); i++) {
            if (moduleType.equals(String.valueOf(routes.floatMenu.get(i).get("moduleType")))) {
                index = i;
            }
        }
        assertTrue("no menu tab of type " + moduleType, index >= 0);
        ViewGroup tabs = (ViewGroup) find(menu, "film_float_main_menuitem_body");
        click(tabs.getChildAt(index));
        return menu;
    }

    /** The page on top of the page stack of the tab whose host fragment is of the class. */
    protected static Fragment topPage(Sidebar$TransPluginActivity menu, Class<? extends BaseHViewPagerFragment> host) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (host.isInstance(f)) {
                ArrayList<Fragment> pages = ((BaseHViewPagerFragment) f).fragments;
                if (pages != null && !pages.isEmpty()) {
                    return pages.get(pages.size() - 1);
                }
            }
        }
        return null;
    }

    /** Waits until the top page of the welfare tab is of the class, its view made, and no page switch runs. */
    protected static <T extends Fragment> T waitPage(Sidebar$TransPluginActivity menu, Class<T> type) throws Exception {
        return waitPage(menu, WelfareMainFragment.class, type);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitPage(final Sidebar$TransPluginActivity menu,
                                                     final Class<? extends BaseHViewPagerFragment> host,
                                                     final Class<T> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                pass(100);
                Fragment f = topPage(menu, host);
                return f != null && type.isInstance(f) && f.getView() != null && f.isResumed()
                        && !((BaseHViewPagerFragment) f.getParentFragment()).isSwitching();
            }
        });
        return (T) topPage(menu, host);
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

    protected static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by ms (page switches post their clean-up 400 ms later). */
    protected static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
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

    protected static View find(Fragment f, String name) {
        return find(f.getView(), name);
    }

    protected static View find(Activity a, String name) {
        return find(a.getWindow().getDecorView(), name);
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

    /** Requests of the path (e.g. "/site/welfare/applyWelfare") that reached the stand-in. */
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

    /** Replaces the stand-in's welfare activities with one of the type. */
    protected void seedActivity(int activeId, String name, int activeType) {
        routes.welfareActivities.add(map("activeId", activeId, "activeName", name,
                "activeTimeType", "2024-01-01 ~ 2030-12-31", "activeType", activeType, "finishFlag", 0,
                "applyFlag", 0, "activeRuleUrl", base() + "/site/page?name=rules" + activeId));
    }

    /** A gear (reward tier) of an activity: optType 3 shows both "apply" and "check"; numUp/numDown bound names. */
    protected void seedGear(int gearId, int activeId, int activeType, String amount, int numDown, int numUp) {
        routes.welfareGears.add(map("gearId", gearId, "activeId", activeId, "activeType", activeType,
                "adapterItemType", 0, "optType", 3, "gearAmount", amount, "gearCumulateAmount", amount,
                "currencyType", "USD", "numUp", numUp, "numDown", numDown));
    }
}
