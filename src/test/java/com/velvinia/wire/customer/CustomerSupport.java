package com.velvinia.wire.customer;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.AuthCallBack;
import com.velvinia.wire.callback.LoginCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.database.ServiceCenterStore;
import com.velvinia.wire.floatview.LogoFloatView;
import com.velvinia.wire.manager.FloatViewManager;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service tests' start: the stand-in, the example host authorised, a fresh user logged in, the float menu open. */
public abstract class CustomerSupport {

    protected StubServer server;
    protected WireRoutes routes;
    protected FragmentActivity game;

    @Before
    public void startHost() throws Exception {
        // a port of its own (other test JVMs may hold the shipped one); the wire's addresses point at it
        server = StubServer.start(0);
        routes = routes(server);
        setWireHost();
        // the service-centre settings are kept per process: the stand-in's of this test are loaded after login
        ServiceCenterStore.getInstance().clear();
        // the float ball's window belongs to this test's activity, as in a new process
        for (String name : new String[]{"windowManager", "topLayoutParams"}) {
            Field f = FloatViewManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(FloatViewManager.getInstance(), null);
        }
        Application app = RuntimeEnvironment.getApplication();
        FilmGame.onApplicationOncreate(app);
        setWireHost();
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stopHost() {
        FloatViewManager.getInstance().removeAllViews();
        stopServer(server);
    }

    /** Seeds the stand-in's service-centre answer (read after login). */
    protected void serviceCentre(String type, String desc) {
        routes.serviceCenter.put("serviceType", type);
        routes.serviceCenter.put("serviceTypeDesc", desc);
    }

    private void setWireHost() throws Exception {
        Field f = HXContants.class.getDeclaredField("serverHost");
        f.setAccessible(true);
        f.set(null, "http://127.0.0.1:" + server.port());
    }

    /**
     * The wire's auth (agreement accepted), the login dialog with a fresh account through to the game's login
     * callback, then the float ball's tap: the float menu it opens.
     */
    protected Sidebar$TransPluginActivity loginAndOpenMenu() throws Exception {
        final boolean[] state = new boolean[2];
        PreferenceUtil.getInstance(game).putBoolean("user_services_content", true);
        FilmGame.auth(game, config(), new AuthCallBack() {
            public void onAuthSuccess() {
                state[0] = true;
            }

            public void onAuthFailed() {
            }
        });
        waitFor("onAuthSuccess", new Callable<Boolean>() {
            public Boolean call() {
                return state[0];
            }
        });
        String name = freshName("cs");
        register(server, name, "secret123");
        FilmGame.login(game, new LoginCallBack() {
            public void onLoginSuccess(UserInfo userInfo) {
                state[1] = true;
            }

            public void onLoginFail() {
            }

            public void onLoginCancel() {
            }
        });
        submitLogin(waitDialogWith("film_loginpassword"), name, "secret123");
        waitFor("onLoginSuccess", new Callable<Boolean>() {
            public Boolean call() {
                return state[1];
            }
        });
        waitFor("the float ball and the service centre", new Callable<Boolean>() {
            public Boolean call() {
                return logoView() != null && ServiceCenterStore.getInstance().getServiceCenterBean() != null;
            }
        });
        waitFor("the float menu", new Callable<Boolean>() {
            public Boolean call() {
                tap(logoView());
                return shadowOf(game).peekNextStartedActivity() != null;
            }
        });
        return (Sidebar$TransPluginActivity) openStarted(game);
    }

    /** Taps the menu tab of the module type. */
    protected void selectTab(Sidebar$TransPluginActivity menu, String moduleType) {
        ViewGroup tabs = (ViewGroup) view(menu, "film_float_main_menuitem_body");
        for (int i = 0; i < routes.floatMenu.size(); i++) {
            if (moduleType.equals(routes.floatMenu.get(i).get("moduleType"))) {
                click(tabs.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no tab " + moduleType);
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

    /** A finger's tap: down and up at one spot. */
    protected static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** Every view of the resource name under root (pages of the menu share layouts). */
    protected static List<View> views(View root, String name) {
        List<View> out = new ArrayList<>();
        collect(root, id(name), out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    /** Waits for a web view of the name that loaded an address starting with the prefix; returns that address. */
    protected static String waitPageLoaded(final android.app.Activity a, final String name, final String prefix)
            throws Exception {
        final String[] url = new String[1];
        waitFor("a page " + prefix, new Callable<Boolean>() {
            public Boolean call() {
                for (View v : views(a.getWindow().getDecorView(), name)) {
                    String u = shadowOf((WebView) v).getLastLoadedUrl();
                    if (u != null && u.startsWith(prefix)) {
                        url[0] = u;
                        return true;
                    }
                }
                return false;
            }
        });
        return url[0];
    }

    /** Waits for a view of the name to be shown and returns the last one added (the newest page's). */
    protected static View waitShown(final android.app.Activity a, final String name) throws Exception {
        final View[] found = new View[1];
        waitFor("view " + name, new Callable<Boolean>() {
            public Boolean call() {
                List<View> all = views(a.getWindow().getDecorView(), name);
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (all.get(i).isShown()) {
                        found[0] = all.get(i);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }
}
