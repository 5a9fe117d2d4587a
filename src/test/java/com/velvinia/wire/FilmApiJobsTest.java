/*
 * Runs the jobs of FilmApi from ExampleGameActivity against a local StubServer, each test in an
 * SDK that is attached fresh. The start hook starts the server first, so that attach can point
 * both hosts at it, then runs the Application hooks and resumes the game activity. Tests then use
 * WireTestSupport to play the user: granting permissions, agreeing, typing into fields, tapping
 * buttons and returning activity results. They check what reaches the Calls recorder, the FilmApi
 * getters, the server log and WireRoutes' records of accounts, orders and roles. The stop hook
 * stops the server, clears both hosts and closes leftover dialogs and float views.
 */
package com.velvinia.wire;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.velvinia.band.components.AppLifeComponent;
import com.velvinia.band.components.AuthComponent;
import com.velvinia.band.components.LoginComponent;
import com.velvinia.band.components.OtherComponent;
import com.velvinia.band.components.PayComponent;
import com.velvinia.band.components.RoleInfoComponent;
import com.velvinia.band.model.params.FilmUserInfo;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.example.ExampleGameActivity;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.dialog.afterlogin.PayLoadingDialog;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.sdk.FilmChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The jobs of FilmApi, each through FilmApi as the example host calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FilmApiJobsTest {

    /**
     * Replaced in each test by start; requested and the pay and role tests read its log and
     * routes.
     */
    private StubServer server;
    private ExampleGameActivity game;

    /**
     * The order matters: attach calls pointAtServer, which does nothing unless startServer has set
     * the host.
     */
    @Before
    public void start() throws Exception {
        server = startServer();
        game = attach();
    }

    /**
     * Besides stopping the server, this clears the hosts and closes the SDK's screens, so nothing
     * shown in one test stays for the next.
     */
    @After
    public void stop() {
        stopServer(server);
    }

    /**
     * Matches on the end of the path, so "/band/update" is found under any prefix; the log is read
     * under its own lock, as the other readers of it do.
     */
    private boolean requested(String path) {
        synchronized (server.log) {
            for (StubServer.Request r : server.log) {
                if (r.path.endsWith(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reflection reads each component's fields whose type is in com.velvinia.band.face.; if
     * several match, the last one read is the one checked, and none leaves null, which fails.
     */
    @Test
    public void attachBindsTheChannelModuleForAllSixComponents() throws Exception {
        Object[] components = {AuthComponent.getInstance(), LoginComponent.getInstance(), PayComponent.getInstance(),
                RoleInfoComponent.getInstance(), AppLifeComponent.getInstance(), OtherComponent.getInstance()};
        for (Object component : components) {
            Object module = null;
            for (Field f : component.getClass().getDeclaredFields()) {
                if (f.getType().getName().startsWith("com.velvinia.band.face.")) {
                    f.setAccessible(true);
                    module = f.get(component);
                }
            }
            assertTrue(component + " bound " + module, module instanceof FilmChannel);
        }
        assertEquals(FilmApi.getSDKVersion(), "1.8");
    }

    @Test
    public void authRunsGuideUpdateAndPatchChecksAndTheWireAuthToOnAuthSuccess() throws Exception {
        // Goes through the guide screen, the permission grant and the agreed privacy dialog, up to
        // onAuthSuccess.
        auth(game);
        assertTrue(requested("/band/update"));
        assertTrue(requested("/band/patch"));
        assertTrue(FilmApi.isAuth());
    }

    @Test
    public void decliningThePrivacyAgreementEndsInOnAuthFailed() throws Exception {
        Calls calls = new Calls();
        // Stops at the agreement dialog without agreeing, so the test can decline.
        Dialog agreement = authToAgreement(game, calls);
        // the privacy page lays out its back view hidden; its click is the agreement's only "no"
        click(view(agreement, "film_iv_back"));
        // The decline must end in onAuthFailed, a toast with the read-back string, no auth state
        // and no success callback.
        calls.await("onAuthFailed");
        waitToast(string("film_layout_xy_init_readback"));
        assertFalse(FilmApi.isAuth());
        assertFalse(calls.has("onAuthSuccess"));
    }

    @Test
    public void loginThroughTheLoginDialogBringsUserNameAndToken() throws Exception {
        auth(game);
        // A unique name, so accounts made by earlier tests of the run cannot collide with it.
        String name = freshName("ann");
        WireRoutes.Account account = register(server, name, "secret123");
        Calls calls = new Calls();
        Dialog login = openLogin(game, calls);
        submitLogin(login, name, "secret123");
        // The "logging in" screen has to appear before the success callback comes.
        waitDialogWith("film_logining_tv_login_account");
        calls.await("onLoginSuccess");
        assertEquals(account.userName, calls.user.getUserName());
        assertNotNull(calls.user.getToken());
        // The FilmApi getters must agree with the user that the callback received.
        assertEquals(calls.user.getUserName(), FilmApi.getUserName());
        assertEquals(calls.user.getToken(), FilmApi.getToken());
        assertTrue(FilmApi.isLogin());
    }

    @Test
    public void aWrongPasswordShowsTheServerMessageAndTheLoginDialogAgain() throws Exception {
        auth(game);
        String name = freshName("bob");
        register(server, name, "secret123");
        Calls calls = new Calls();
        final Dialog first = openLogin(game, calls);
        submitLogin(first, name, "wrong-one");
        waitToast("Wrong account or password");
        // Waits for any showing dialog that has the password field, whether the first one shown
        // again or a new one.
        waitFor("the login dialog again", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Dialog d = shownDialog();
                return d != null && view(d, "film_loginpassword") != null;
            }
        });
        calls.await("onLoginFailed");
        assertFalse(FilmApi.isLogin());
        assertNull(FilmApi.getUserName());
    }

    @Test
    public void payWithTheLoggedInUserRunsThePayCentreToAnOutcome() throws Exception {
        auth(game);
        // Logs in a fresh account through the login dialog; pay needs that user's name.
        FilmUserInfo user = registerAndLogin(game, server);
        Calls calls = new Calls();
        FilmApi.filmPay(game, payParams(user.getUserName()), calls);
        // the pay centre (its loading screen) asks to agree to the recharge service, then orders and hands over to
        // Play Billing
        Dialog recharge = waitDialogWith("film_agreement_webview");
        // The pay centre's loading dialog is still showing behind the recharge agreement.
        assertTrue(shownDialogs(PayLoadingDialog.class));
        click(view(recharge, "film_agree"));
        // the billing stand-in answers unpaid: the purchase ends as failed
        assertEquals("onPayFailed", calls.awaitAny());
        // This test makes a single order, so the first value of the orders map is the one just
        // placed.
        Map<String, Object> order = WireRoutes.of(server).orders.values().iterator().next();
        assertEquals(user.getUserName(), order.get("userName"));
        assertEquals("com.velvinia.gems60", order.get("productId"));
        // The account's protocolStatus reads 1 once film_agree has been tapped.
        assertEquals(1, WireRoutes.of(server).account(user.getUserName()).protocolStatus);
    }

    /**
     * True if any dialog of the type shown in this test is still showing.
     */
    private static boolean shownDialogs(Class<?> type) {
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void payWithAnotherUserNameIsRefusedWithAToast() throws Exception {
        auth(game);
        registerAndLogin(game, server);
        Calls calls = new Calls();
        // A name that differs from the logged-in user is refused with a toast, before any pay
        // callback is called.
        FilmApi.filmPay(game, payParams("someone-else"), calls);
        waitToast(string("film_jhjava_function_pay_username"));
        assertTrue(calls.events.isEmpty());
    }

    @Test
    public void setUserGameRoleReachesTheRoleSubmissionWithTheRoleFields() throws Exception {
        auth(game);
        final FilmUserInfo user = registerAndLogin(game, server);
        // The role values checked below are not set in this test; the example game supplies them
        // for server "1".
        game.submitRole("1");
        final WireRoutes routes = WireRoutes.of(server);
        // The submission reaches the server on its own time, so the test polls WireRoutes' record
        // of roles.
        waitFor("the role on the stand-in", new Callable<Boolean>() {
            public Boolean call() {
                return !routes.submittedRoles().isEmpty();
            }
        });
        Map<String, String> role = routes.submittedRoles().get(0);
        assertEquals(user.getUserName(), role.get("userName"));
        assertEquals("r1", role.get("roleId"));
        assertEquals("Hero", role.get("roleName"));
        assertEquals("1", role.get("serviceId"));
        assertEquals("S1", role.get("serviceName"));
        assertEquals("12", role.get("roleLevel"));
    }

    @Test
    public void logoutReachesTheRegisteredLogoutCallBack() throws Exception {
        auth(game);
        registerAndLogin(game, server);
        Calls calls = new Calls();
        // The callback is registered before the logout, so onLogoutSuccess has somewhere to go.
        FilmApi.filmRegisterLogoutCallBack(calls);
        FilmApi.filmLogoutAccount();
        calls.await("onLogoutSuccess");
        assertFalse(FilmApi.isLogin());
        assertNull(FilmApi.getUserName());
    }

    @Test
    public void exitOpensTheExitDialogAndItsConfirmReachesTheExitCallBack() throws Exception {
        auth(game);
        registerAndLogin(game, server);
        Calls calls = new Calls();
        FilmApi.filmExit(game, calls);
        Dialog exit = waitDialogWith("film_exit_btn_exit");
        // confirmExit vetoes System.exit for the tap and returns the status the SDK asked for, or
        // -1 if it never asked.
        int status = confirmExit(exit);
        assertEquals(0, status);
        assertTrue(calls.has("onExit"));
        // Robolectric only records killProcess, so the kill can be checked without ending the
        // test.
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(FilmApi.isLogin());
    }

    @Test
    public void anActivityResultReachesTheWireAndEndsAGoogleSignInInALogin() throws Exception {
        auth(game);
        Calls calls = new Calls();
        Dialog login = openLogin(game, calls);
        // The third-party icons are added after the dialog opens; the test waits for the child
        // whose view id is 1 and taps it.
        final ViewGroup icons = (ViewGroup) view(login, "film_layout_third_login");
        waitFor("the third-party icons", new Callable<Boolean>() {
            public Boolean call() {
                return icons.findViewById(1) != null;
            }
        });
        click(icons.findViewById(1));
        // the sign-in page answers the game's onActivityResult, which the game forwards to FilmApi
        returnResult(game);
        calls.await("onLoginSuccess");
        assertEquals(calls.user.getUserName(), FilmApi.getUserName());
        assertTrue(FilmApi.isLogin());
    }

    @Test
    public void resumeAndPauseOfTheGameShowAndRemoveTheFloatBall() throws Exception {
        auth(game);
        registerAndLogin(game, server);
        // A second game activity, created and resumed after login; its resume should bring the
        // float ball up.
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        waitFor("the float ball", new Callable<Boolean>() {
            public Boolean call() {
                return floatBall() != null && floatBall().isAttachedToWindow();
            }
        });
        controller.pause();
        // After the pause, the ball is either cleared or no longer attached to a window; either
        // counts as removed.
        assertTrue(floatBall() == null || !floatBall().isAttachedToWindow());
    }

    /**
     * Reads FloatViewManager's private logoView by reflection; a missing field fails the test as
     * an AssertionError.
     */
    private static View floatBall() {
        try {
            Field f = FloatViewManager.class.getDeclaredField("logoView");
            f.setAccessible(true);
            return (View) f.get(FloatViewManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Pay parameters for the given user name; the nanoTime suffix makes each order id new, and the
     * product id is the one the order record is checked against.
     */
    private static com.velvinia.band.model.params.FilmPayParams payParams(String userName) {
        com.velvinia.band.model.params.FilmPayParams p = new com.velvinia.band.model.params.FilmPayParams();
        p.setUserName(userName);
        p.setOrderId("order-" + System.nanoTime());
        p.setAmount(0.99);
        p.setCurrency("USD");
        p.setProductId("com.velvinia.gems60");
        p.setProductName("60 gems");
        p.setProductDesc("A pouch of 60 gems");
        p.setServerId("1");
        p.setServerName("S1");
        p.setRoleId("r1");
        p.setRoleName("Hero");
        p.setExtra("test");
        return p;
    }

}
