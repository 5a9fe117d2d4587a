package com.velvinia.wire.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.callback.AuthCallBack;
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

/**
 * Set-up of the gift, event and message tests: the stand-in started, the SDK authorised as the example host does it,
 * a user logged in with the float ball shown, and the float menu opened from the ball's tap.
 */
public abstract class ContentSupport {

    protected StubServer server;
    protected WireRoutes routes;
    protected FragmentActivity game;
    protected UserInfo user;
    private boolean authed;

    @Before
    public void startSdk() throws Exception {
        // The float manager is a process-wide singleton that keeps the window manager of the first
        // activity it served; each test has a new application and activity.
        Field single = FloatViewManager.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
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

    /** An account on the stand-in, logged in as the login controllers leave it, and the float ball shown. */
    protected WireRoutes.Account login(String name, String password) throws Exception {
        routes.addAccount(name, password);
        ResultWrapper<UserInfo> r = HttpApi.loginByPassword(new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType(), name, password, null);
        user = r.getData();
        SessionStore.setCurrentUser(user);
        SessionStore.setSavedUser(user);
        FloatViewManager.getInstance().showLogo(game);
        return routes.account(name);
    }

    /** Taps the float ball once its config has come, and opens the menu activity it starts. */
    protected Sidebar$TransPluginActivity openFloatMenu() throws Exception {
        Field f = FloatViewManager.class.getDeclaredField("logoView");
        f.setAccessible(true);
        Intent intent = null;
        long end = System.currentTimeMillis() + 15000;
        while (intent == null) {
            assertTrue("the float ball opened no menu", System.currentTimeMillis() < end);
            idle();
            // The ball is made again when the account refresh after login shows it anew.
            View ball = (View) f.get(FloatViewManager.getInstance());
            if (ball != null && ball.getParent() != null) {
                tap(ball);
                intent = shadowOf(game).getNextStartedActivity();
            }
            if (intent == null) {
                Thread.sleep(50);
            }
        }
        assertTrue(intent.getComponent().getClassName().endsWith("Sidebar$TransPluginActivity"));
        Sidebar$TransPluginActivity menu = Robolectric.buildActivity(Sidebar$TransPluginActivity.class, intent)
                .setup().get();
        idle();
        return menu;
    }

    /** The float menu's tab with that label, clicked. */
    protected static void selectTab(Sidebar$TransPluginActivity menu, String label) throws Exception {
        ViewGroup body = (ViewGroup) find(menu, "film_float_main_menuitem_body");
        for (int i = 0; i < body.getChildCount(); i++) {
            View item = body.getChildAt(i);
            TextView name = (TextView) find(item, "film_adapter_item_name");
            if (name != null && label.contentEquals(name.getText())) {
                View clickable = item.hasOnClickListeners() ? item : ((ViewGroup) item).getChildAt(0);
                clickable.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu tab " + label);
    }

    protected static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** Drags a finger over the view from y0 to y1 in steps (a pull down or up). */
    protected static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            float y = y0 + (y1 - y0) * i / steps;
            e = MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        e = MotionEvent.obtain(t, t + (steps + 1) * 10, MotionEvent.ACTION_UP, x, y1, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper's clock moves with the wait, so posted delays (page switches) run too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out; toasts shown: " + toasts(), System.currentTimeMillis() < end);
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

    /** Waits for a shown view by resource name in the activity. */
    protected static View waitView(final Activity a, final String name) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = shownView(a.getWindow().getDecorView(), name);
                return v != null;
            }
        });
        return shownView(a.getWindow().getDecorView(), name);
    }

    /** The shown view of that name (pages of the menu's pagers keep hidden copies of some layouts). */
    protected static View shownView(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        return shownView(root, id);
    }

    private static View shownView(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shownView(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view of that name nearest to the anchor (in the same page as the anchor). */
    protected static View near(View anchor, String name) {
        for (View v = anchor; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View found = shownView(v, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the shown list of that name has at least n rows. */
    protected static ListView waitRows(final Activity a, final String name, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = shownView(a.getWindow().getDecorView(), name);
                return v instanceof ListView && ((ListView) v).getAdapter() != null
                        && ((ListView) v).getAdapter().getCount() >= n;
            }
        });
        return (ListView) shownView(a.getWindow().getDecorView(), name);
    }

    /** Clicks the row at the position as a finger would (the list's item click). */
    protected static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    protected static void click(View v) {
        assertNotNull(v);
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        idle();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String string(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
    }

    protected static String toasts() {
        return ShadowToast.shownToastCount() + ", the last: " + ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits for a shown dialog of the class and returns it. */
    protected static <T extends Dialog> T waitDialog(final Class<T> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownDialog(type) != null;
            }
        });
        return shownDialog(type);
    }

    protected static <T extends Dialog> T shownDialog(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    protected static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.hasPrimaryClip() ? String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()) : null;
    }
}
