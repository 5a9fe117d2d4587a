package com.velvinia.wire;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.band.callback.FilmExitCallBack;
import com.velvinia.band.callback.FilmInitCallBack;
import com.velvinia.band.callback.FilmLoginCallBack;
import com.velvinia.band.callback.FilmLogoutCallBack;
import com.velvinia.band.callback.FilmPayCallBack;
import com.velvinia.band.http.ApiRequester;
import com.velvinia.band.model.params.FilmUserInfo;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.example.ExampleGameActivity;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.AuthCallBack;
import com.velvinia.wire.callback.LoginCallBack;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.floatview.LogoFloatView;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared helpers of the wire job tests: the server stand-in, the SDK attached and called through FilmApi the way the
 * example host does, and the user's part (agree, type, click) on the SDK's own screens. Every wait idles the main
 * looper and polls until its deadline, so a slow machine only makes it slower.
 */
public final class WireTestSupport {

    /** How long a wait may take before the test fails. */
    public static final long DEADLINE_MS = 20000;

    private static final AtomicInteger SEQ = new AtomicInteger();

    /** The running stand-in's address (null when none runs). */
    private static String host;

    private WireTestSupport() {
    }

    // ---------------------------------------------------------------- the stand-in

    /**
     * Starts the stand-in on a free port of 127.0.0.1 and points the band's ApiRequester and the wire's HXContants at
     * it (both otherwise read ServerHost from the shipped FilmOSSetting.ini, whose fixed port other test JVMs of the
     * same machine may hold).
     */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        host = "http://127.0.0.1:" + server.port();
        setHosts(host);
        return server;
    }

    /**
     * Stops the stand-in, lets both hosts be read from the ini again, and closes the SDK's dialogs and float views of
     * this test (Robolectric keeps the SDK's static state from one test to the next; see forgetSdkState).
     */
    public static void stopServer(StubServer server) {
        if (server != null) {
            server.stop();
        }
        host = null;
        setHosts(null);
        closeSdkScreens();
    }

    /** Dismisses every dialog still showing and removes the float views (their timers stop with them). */
    public static void closeSdkScreens() {
        try {
            FloatViewManager.getInstance().removeAllViews();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    d.dismiss();
                }
            }
            idle();
        } catch (RuntimeException e) {
            // a screen of a failed test may be half-built; the next attach forgets it anyway
        }
    }

    /**
     * A new process for the SDK: Robolectric runs the tests of a JVM in one class loader, so the SDK's singletons
     * (dialogs, float views, sessions, callbacks, modules) and FilmGame's statics would outlive a test. Drops them.
     */
    public static void forgetSdkState() {
        try {
            for (String name : SINGLETONS) {
                Class<?> c = Class.forName(name);
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            SessionStore.setCurrentUser((UserInfo) null);
            SessionStore.setSavedUser((UserInfo) null);
            for (String field : new String[]{"isInited", "isRequestFloatPermission"}) {
                Field f = FilmGame.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, false);
            }
            for (String field : new String[]{"mAuthActivity", "mLoginActivity", "mExitActivity"}) {
                Field f = FilmGame.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, null);
            }
            FloatViewManager.floatState = -1;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static final String[] SINGLETONS = {
            "com.velvinia.wire.manager.DialogManager", "com.velvinia.wire.manager.FloatViewManager",
            "com.velvinia.wire.manager.LoginManager2", "com.velvinia.wire.manager.AccountManager",
            "com.velvinia.wire.manager.ActivityRegistry", "com.velvinia.wire.manager.CallbackManager",
            "com.velvinia.wire.manager.PointCallbackManager", "com.velvinia.wire.manager.AppManager",
            "com.velvinia.wire.manager.TokenManager", "com.velvinia.wire.manager.OfflineRewardManager",
            "com.velvinia.wire.database.PreferenceStore", "com.velvinia.wire.database.ServiceCenterStore",
            "com.velvinia.wire.util.PreferenceUtil", "com.velvinia.wire.util.AppInitializer",
            "com.velvinia.wire.util.googlebilling.BillingConfig", "com.velvinia.wire.util.googlebilling.GoogleBillingUtil",
            "com.velvinia.wire.util.googlebilling.BillingPrefs", "com.velvinia.wire.monitor.MonitorManage",
            "com.velvinia.wire.receiver.HomeKeyReceiver",
            "com.velvinia.band.components.AuthComponent", "com.velvinia.band.components.LoginComponent",
            "com.velvinia.band.components.PayComponent", "com.velvinia.band.components.RoleInfoComponent",
            "com.velvinia.band.components.AppLifeComponent", "com.velvinia.band.components.OtherComponent",
            "com.velvinia.band.manager.ActionManager", "com.velvinia.band.manager.AuthCallbackHolder",
            "com.velvinia.band.manager.ComponentFactory", "com.velvinia.band.manager.DialogManager",
            "com.velvinia.band.manager.SessionManager", "com.velvinia.band.base.BaseInitializer"};

    public static WireRoutes routes(StubServer server) {
        return WireRoutes.of(server);
    }

    /** Points both hosts at the running stand-in again (the wire's start reads ServerHost from the ini anew). */
    public static void pointAtServer() {
        if (host != null) {
            setHosts(host);
        }
    }

    /**
     * A game activity's new window for the SDK's window singletons (FloatViewManager keeps the window manager of the
     * first activity it saw; DialogManager and ActivityRegistry the screens, which Robolectric never destroys, of the
     * test before), and no session left by the test before.
     */
    public static void forgetWindows() {
        try {
            for (Class<?> c : new Class<?>[]{FloatViewManager.class, com.velvinia.wire.manager.DialogManager.class,
                    com.velvinia.wire.manager.ActivityRegistry.class}) {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        FloatViewManager.floatState = -1;
        SessionStore.setCurrentUser((UserInfo) null);
        SessionStore.setSavedUser((UserInfo) null);
    }

    /** Requests of the path (e.g. "/uc/Api/login") that reached the stand-in, oldest first. */
    public static List<StubServer.Request> requests(StubServer server, String path) {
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

    /** True when a request of the path reached the stand-in. */
    public static boolean requested(StubServer server, String path) {
        return !requests(server, path).isEmpty();
    }

    /** Waits until a request of the path reached the stand-in, and gives the newest. */
    public static StubServer.Request waitRequest(final StubServer server, final String path) throws Exception {
        waitFor("a request to " + path, new Callable<Boolean>() {
            public Boolean call() {
                return requested(server, path);
            }
        });
        List<StubServer.Request> all = requests(server, path);
        return all.get(all.size() - 1);
    }

    /** A map of the keys and values in turn (the stand-in's JSON objects). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void setHosts(String host) {
        try {
            Field wire = HXContants.class.getDeclaredField("serverHost");
            wire.setAccessible(true);
            wire.set(null, host);
            Field band = ApiRequester.class.getDeclaredField("serverHost");
            band.setAccessible(true);
            band.set(null, host);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------- the host's part

    /**
     * Forgets the SDK state of earlier tests, does what the example host's Application does (FilmApi.filmAppAttachBaseContext, filmAppOnCreate), then creates
     * and resumes the example game activity, which forwards its lifecycle to FilmApi.
     */
    public static ExampleGameActivity attach() {
        forgetSdkState();
        Application app = RuntimeEnvironment.getApplication();
        FilmApi.filmAppAttachBaseContext(app, app.getBaseContext());
        FilmApi.filmAppOnCreate(app);
        // the wire's start (AppInitializer) reads ServerHost from the ini again: point it back at the stand-in
        pointAtServer();
        return Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    /** The configuration the example host gives filmAuth. */
    public static HashMap<String, String> config() {
        return ExampleGameActivity.config();
    }

    /**
     * Calls FilmApi.filmAuth, opens the guide screen it starts, allows the permissions that screen asks for, and waits
     * for the privacy agreement dialog of the wire's auth. Returns that dialog (the caller agrees or declines).
     */
    public static Dialog authToAgreement(Activity game, Calls calls) throws Exception {
        FilmApi.filmAuth(game, config(), calls);
        Activity guide = openStarted(game);
        answerPermissions(guide, true);
        return waitDialogWith("film_agreement_webview");
    }

    /**
     * Plays the user on the system's permission prompt: waits until the activity asks for permissions, then grants
     * (or denies) all of them and hands the result to the activity.
     */
    public static void answerPermissions(final Activity activity, boolean grant) throws Exception {
        waitFor("a permission request of " + activity, new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).getLastRequestedPermission() != null;
            }
        });
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** filmAuth through the guide screen and the agreement (the user agrees) to the game's onAuthSuccess. */
    public static Calls auth(Activity game) throws Exception {
        Calls calls = new Calls();
        Dialog agreement = authToAgreement(game, calls);
        click(view(agreement, "film_agree"));
        calls.await("onAuthSuccess");
        return calls;
    }

    /**
     * The wire's own auth as a game calls it (FilmGame.auth with the example host's configuration, the privacy
     * agreement accepted before), waited for to onAuthSuccess.
     */
    public static void authWire(Activity game) throws Exception {
        final boolean[] authed = {false};
        PreferenceUtil.getInstance(game).putBoolean("user_services_content", true);
        FilmGame.auth(game, config(), new AuthCallBack() {
            public void onAuthSuccess() {
                authed[0] = true;
            }

            public void onAuthFailed() {
            }
        });
        pointAtServer();
        waitFor("onAuthSuccess", new Callable<Boolean>() {
            public Boolean call() {
                return authed[0];
            }
        });
    }

    // ---------------------------------------------------------------- the user's part: accounts and login

    /** A user name no other test of this run uses. */
    public static String freshName(String prefix) {
        return prefix + System.nanoTime() % 100000 + SEQ.incrementAndGet();
    }

    /** Registers an account on the stand-in (a phone bound, so no forced binding after login). */
    public static WireRoutes.Account register(StubServer server, String userName, String password) {
        WireRoutes.Account account = WireRoutes.of(server).addAccount(userName, password);
        account.bindingPhone = "13800000000";
        return account;
    }

    /** Calls FilmApi.filmLogin and returns the login dialog it opens. */
    public static Dialog openLogin(Activity game, Calls calls) throws Exception {
        FilmApi.filmLogin(game, calls);
        return waitDialogWith("film_loginpassword");
    }

    /** Types the account and password into the login dialog (account mode) and taps its login button. */
    public static void submitLogin(Dialog login, String account, String password) {
        type(view(login, "film_loginaccount"), account);
        type(view(login, "film_loginpassword"), password);
        click(view(login, "film_login"));
    }

    /**
     * Registers a fresh account on the stand-in, logs it in through filmLogin's login dialog and the "logging in"
     * screen, and waits for the game's onLoginSuccess. Returns the user the game received.
     */
    public static FilmUserInfo registerAndLogin(Activity game, StubServer server) throws Exception {
        String name = freshName("user");
        register(server, name, "secret123");
        Calls calls = new Calls();
        submitLogin(openLogin(game, calls), name, "secret123");
        calls.await("onLoginSuccess");
        return calls.user;
    }

    /**
     * The game's FilmGame.login, then the account and password typed into the login dialog, to the game's login
     * callback and the float ball. Returns the session's user.
     */
    public static UserInfo loginThroughDialog(Activity game, String name, String password) throws Exception {
        final UserInfo[] in = new UserInfo[1];
        FilmGame.login(game, new LoginCallBack() {
            public void onLoginSuccess(UserInfo userInfo) {
                in[0] = userInfo;
            }

            public void onLoginFail() {
            }

            public void onLoginCancel() {
            }
        });
        return finishLogin(name, password, new Callable<Boolean>() {
            public Boolean call() {
                return in[0] != null;
            }
        });
    }

    /**
     * Types the account and password into the login dialog a login call opened, taps login, and waits until the
     * game heard of it (loggedIn) and the float ball shows. Returns the session's user.
     */
    public static UserInfo finishLogin(String name, String password, final Callable<Boolean> loggedIn) throws Exception {
        submitLogin(waitDialogWith("film_loginpassword"), name, password);
        waitFor("the login and the float ball", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return loggedIn.call() && logoView() != null;
            }
        });
        return SessionStore.getCurrentUser();
    }

    // ---------------------------------------------------------------- the float ball and its menu

    /** The float ball FloatViewManager shows, or null. */
    public static LogoFloatView logoView() {
        try {
            Field f = FloatViewManager.class.getDeclaredField("logoView");
            f.setAccessible(true);
            return (LogoFloatView) f.get(FloatViewManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view the way a finger does: down and up at the same spot. */
    public static void tap(View v) {
        touch(v, 10, 10);
        idle();
    }

    /** A finger's down and up at (x, y) of the view. */
    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * Taps the screen where the view lies, as a finger does: down and up on its window at the view's middle, so that
     * what is on top there takes the tap (a row's clickable child before the list); a list's item click, which waits
     * for the pressed state to show, has run on return.
     */
    public static void tapOnScreen(final View v) throws Exception {
        final int[] at = new int[2];
        final View root = v.getRootView();
        final Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // a page that slides in reaches the screen as time passes and the screen draws its frames
        waitWhileTimePasses("the view's middle on screen", 50, new Callable<Boolean>() {
            public Boolean call() {
                root.draw(screen);
                v.getLocationInWindow(at);
                return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                        && at[0] + v.getWidth() / 2 < root.getWidth() && at[1] + v.getHeight() / 2 < root.getHeight();
            }
        });
        touch(root, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
        pass(ViewConfiguration.getPressedStateDuration() + 50);
    }

    /** The row on screen of the list or grid whose named view reads label, once the list has laid its rows out. */
    public static View shownItem(final AdapterView<?> list, final String labelView, final String label) throws Exception {
        final View[] row = new View[1];
        waitFor("the row " + label + " on screen", new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    View name = view(list.getChildAt(i), labelView);
                    if (name != null && label.equals(text(name))) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        });
        return row[0];
    }

    /**
     * Taps the float ball that FloatViewManager shows after login until the float menu starts (before its config has
     * arrived a tap only shows a "wait" toast; the ball is made anew when the account refresh after login shows it
     * again), then creates and resumes the menu.
     */
    public static <T extends Activity> T openFloatMenu(final Activity game, final Class<T> menu) throws Exception {
        final long[] lastTap = {0};
        final Intent[] found = new Intent[1];
        waitFor("the float menu", new Callable<Boolean>() {
            public Boolean call() {
                Intent i;
                while ((i = nextStarted(game)) != null) {
                    if (i.getComponent() != null && menu.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                        return true;
                    }
                }
                View ball = logoView();
                if (ball != null && ball.getParent() != null && System.currentTimeMillis() - lastTap[0] > 500) {
                    lastTap[0] = System.currentTimeMillis();
                    tap(ball);
                }
                return false;
            }
        });
        T a = Robolectric.buildActivity(menu, found[0]).setup().get();
        idle();
        return a;
    }

    public static Sidebar$TransPluginActivity openFloatMenu(Activity game) throws Exception {
        return openFloatMenu(game, Sidebar$TransPluginActivity.class);
    }

    /** Taps the float menu's tab of the module type (the tabs come in the order of the stand-in's float menu). */
    public static void selectMenuTab(Activity menu, WireRoutes routes, String moduleType) {
        ViewGroup tabs = (ViewGroup) view(menu, "film_float_main_menuitem_body");
        for (int i = 0; i < routes.floatMenu.size(); i++) {
            if (moduleType.equals(String.valueOf(routes.floatMenu.get(i).get("moduleType")))) {
                click(tabs.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no menu tab of type " + moduleType);
    }

    /** The next activity `from` (or the application) asked to start, or null. */
    public static Intent nextStarted(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // ---------------------------------------------------------------- exit

    /**
     * Taps the exit dialog's exit button. ExitGameDialog ends with Process.killProcess(myPid()) (a no-op record under
     * Robolectric, see ShadowProcess.wasKilled) and then System.exit(0), which would end the test JVM: the exit is
     * vetoed for the length of the tap. Returns the status the SDK asked to exit with (or -1 if it did not).
     */
    @SuppressWarnings("removal")
    public static int confirmExit(Dialog exitDialog) {
        View exit = view(exitDialog, "film_exit_btn_exit");
        assertNotNull("no exit button", exit);
        final int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit(" + code + ") vetoed by the test");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkPermission(java.security.Permission perm, Object context) {
            }
        });
        try {
            exit.performClick();
        } catch (SecurityException e) {
            if (status[0] == -1) {
                throw e;
            }
        } finally {
            System.setSecurityManager(before);
        }
        idle();
        return status[0];
    }

    // ---------------------------------------------------------------- screens and views

    /** The dialog shown last, if it is still showing; else null. */
    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The showing dialog that holds a view of the resource name, newest first; else null. */
    public static Dialog shownDialogWith(String viewName) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow() != null && view(d.getWindow().getDecorView(), viewName) != null) {
                return d;
            }
        }
        return null;
    }

    /** Waits for a showing dialog that holds a view of the resource name, newest first. */
    public static Dialog waitDialogWith(final String viewName) throws Exception {
        final Dialog[] found = new Dialog[1];
        waitFor("a dialog with " + viewName, new Callable<Boolean>() {
            public Boolean call() {
                found[0] = shownDialogWith(viewName);
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The view of the resource name (type id) under root, or null. */
    public static View view(View root, String name) {
        int id = id(name);
        return id == 0 ? null : root.findViewById(id);
    }

    public static View view(Dialog dialog, String name) {
        return view(dialog.getWindow().getDecorView(), name);
    }

    public static View view(Activity activity, String name) {
        return view(activity.getWindow().getDecorView(), name);
    }

    public static View view(Fragment fragment, String name) {
        return view(fragment.getView(), name);
    }

    /** Every view of the resource name under root, in layout order (pages of the float menu share layouts). */
    public static List<View> views(View root, String name) {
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

    /** The newest shown view of the name in the activity (child pages are added after the pages under them). */
    public static View shown(Activity a, String name) {
        List<View> all = views(a.getWindow().getDecorView(), name);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShown()) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Waits until a view of the name shows, and gives the newest. */
    public static View waitShown(final Activity a, final String name) throws Exception {
        waitFor("view " + name, new Callable<Boolean>() {
            public Boolean call() {
                return shown(a, name) != null;
            }
        });
        return shown(a, name);
    }

    /** Clicks a view of the name once it shows. */
    public static void clickShown(Activity a, String name) throws Exception {
        click(waitShown(a, name));
    }

    public static void typeShown(Activity a, String name, String text) throws Exception {
        type(waitShown(a, name), text);
    }

    /** Waits until the activity shows a view of the name. */
    public static View waitView(final Activity activity, final String name) throws Exception {
        waitFor("view " + name, new Callable<Boolean>() {
            public Boolean call() {
                View v = view(activity, name);
                return v != null && v.isShown();
            }
        });
        return view(activity, name);
    }

    /** Creates and resumes the activity that `from` (or the application) started last; fails if none. */
    public static Activity openStarted(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no activity was started", intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    /**
     * Plays the device for an activity the caller started for a result (a sign-in page, say): creates it, and hands
     * the result it set to the caller's onActivityResult. Returns the started intent.
     */
    public static Intent returnResult(Activity caller) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no activity was started for a result", started);
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity callee = Robolectric.buildActivity(type, started.intent).setup().get();
        shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
        idle();
        return started.intent;
    }

    public static void click(View v) {
        assertNotNull("no view to click", v);
        v.performClick();
        idle();
    }

    public static void type(View v, String text) {
        assertNotNull("no field to type in", v);
        ((TextView) v).setText(text);
        idle();
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The app's string resource of the name. */
    public static String string(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
    }

    public static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    /** The page at the address as the server answers the web view that loads it. */
    public static String pageText(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    public static void waitToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    // ---------------------------------------------------------------- time

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by ms, running what falls due (posted delays). */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor("a condition", condition);
    }

    /** As waitFor, while the main looper's clock runs on by stepMs at each look (posted delays run too). */
    public static void waitWhileTimePasses(String what, final long stepMs, final Callable<Boolean> condition)
            throws Exception {
        waitFor(what, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                pass(stepMs);
                return condition.call();
            }
        });
    }

    /** Idles the main looper (and lets background requests run) until the condition holds, or fails at the deadline. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + DEADLINE_MS;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    // ---------------------------------------------------------------- what reaches the game

    /**
     * Records what each band callback receives, as "onAuthSuccess", "onLoginSuccess", "onPayCancel", "onExit",
     * "onLogoutSuccess", ...; user holds the last FilmUserInfo of onLoginSuccess.
     */
    public static final class Calls implements FilmInitCallBack, FilmLoginCallBack, FilmPayCallBack,
            FilmExitCallBack, FilmLogoutCallBack {

        public final List<String> events = new ArrayList<>();
        public volatile FilmUserInfo user;

        private synchronized void add(String event) {
            events.add(event);
        }

        public synchronized boolean has(String event) {
            return events.contains(event);
        }

        public synchronized String last() {
            return events.isEmpty() ? null : events.get(events.size() - 1);
        }

        /** Waits until the event has arrived. */
        public void await(final String event) throws Exception {
            waitFor(event + " (so far " + events + ")", new Callable<Boolean>() {
                public Boolean call() {
                    return has(event);
                }
            });
        }

        /** Waits until any event arrives; returns the first one. */
        public String awaitAny() throws Exception {
            waitFor("a callback", new Callable<Boolean>() {
                public Boolean call() {
                    return last() != null;
                }
            });
            synchronized (this) {
                return events.get(0);
            }
        }

        public void onAuthSuccess() {
            add("onAuthSuccess");
        }

        public void onAuthFailed() {
            add("onAuthFailed");
        }

        public void onLoginSuccess(FilmUserInfo userInfo) {
            user = userInfo;
            add("onLoginSuccess");
        }

        public void onLoginFailed() {
            add("onLoginFailed");
        }

        public void onLoginCanceled() {
            add("onLoginCanceled");
        }

        public void onPaySuccess() {
            add("onPaySuccess");
        }

        public void onPayFailed() {
            add("onPayFailed");
        }

        public void onPayCancel() {
            add("onPayCancel");
        }

        public void onPayChecking() {
            add("onPayChecking");
        }

        public void onExit() {
            add("onExit");
        }

        public void onSwitch(FilmUserInfo userInfo) {
            add("onSwitch");
        }

        public void onLogoutSuccess() {
            add("onLogoutSuccess");
        }

        public void onLogoutFail() {
            add("onLogoutFail");
        }
    }
}
