/*
 * Robolectric tests that open the account centre of the float menu for a fresh account, click its
 * rows by resource name and check what follows. They cover the coins and feedback web pages
 * loading addresses that carry a sign parameter, the settings page showing the SDK version and
 * navigating back, the three-step deletion ending in a logout, logout clearing the session, and
 * hiding the ball while the user stays logged in. A test registers a callback with FilmGame before
 * it acts, and that callback counts logouts into the logouts field, so the test can assert one
 * logout or none. Two helpers scan the window for web views and advance the main looper's clock
 * past the pager's delayed page removal.
 */
package com.velvinia.wire.account;

import android.app.Dialog;
import android.view.View;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.callback.LogoutAccountCallBack;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account centre's web pages, settings, deletion, log out and hiding the ball. */
@RunWith(RobolectricTestRunner.class)
public class AccountLeaveTest extends AccountCentreSupport {

    /**
     * Number of onLogout calls seen; it only grows after listenForLogout has registered the
     * callback in that test.
     */
    private int logouts;

    /**
     * Registers with FilmGame a callback that adds each logout to the logouts field; the tests
     * call it before opening the account centre.
     */
    private void listenForLogout() {
        FilmGame.registerLogoutCallBack(new LogoutAccountCallBack() {
            @Override
            public void onLogout() {
                logouts++;
            }
        });
    }

    @Test
    public void coinsPageLoadsItsSignedAddress() throws Exception {
        final Sidebar$TransPluginActivity menu = openAccountHome("ivy01010", "secret1");
        clickShown(menu, "film_account_tv_account_main_cz");
        waitLoaded(menu, "/order/sdkRechargeOrder.html?sign=");
    }

    @Test
    public void feedbackPageLoadsItsSignedAddress() throws Exception {
        final Sidebar$TransPluginActivity menu = openAccountHome("ivy01020", "secret1");
        clickShown(menu, "film_feedback");
        waitLoaded(menu, "/order/sdkWorkOrder.html?sign=");
    }

    /** Waits until a web view of the menu loaded an address with the part, and gives it. */
    private static String waitLoaded(final Sidebar$TransPluginActivity menu, final String part) throws Exception {
        // A one-slot array lets the anonymous Callable, which can only capture effectively final
        // locals, hand the matching address back out.
        final String[] url = new String[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                java.util.List<android.webkit.WebView> all = new java.util.ArrayList<>();
                webViews(menu.getWindow().getDecorView(), all);
                // Every web view is checked on each poll, so when several match, the last one
                // found is kept; the poll succeeds once any loaded address contains the part.
                for (android.webkit.WebView w : all) {
                    String u = shadowOf(w).getLastLoadedUrl();
                    if (u != null && u.contains(part)) {
                        url[0] = u;
                    }
                }
                return url[0] != null;
            }
        });
        return url[0];
    }

    /**
     * Depth-first walk that adds the view itself before its children; a WebView is also a
     * ViewGroup, so its children are searched too.
     */
    private static void webViews(View v, java.util.List<android.webkit.WebView> into) {
        if (v instanceof android.webkit.WebView) {
            into.add((android.webkit.WebView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                webViews(((android.view.ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    @Test
    public void settingsShowTheVersionAndOpenThePasswordPage() throws Exception {
        final Sidebar$TransPluginActivity menu = openAccountHome("ivy01030", "secret1");
        clickShown(menu, "film_account_tv_account_main_setting");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View version = shown(menu, "film_account_tv_account_main_server_num");
                // The settings page counts as open only once the version row shows exactly
                // FilmGame.getSDKVersion().
                return version != null && FilmGame.getSDKVersion().equals(text(version));
            }
        });
        clickShown(menu, "film_account_tv_account_main_pasd");
        waitShown(menu, "film_uppasswd_et_account_main_uppassword_oldpassword");
        // back from the password page to the settings, and from the settings to the home
        clickShown(menu, "film_uppasswd_iv_account_main_uppassword_back");
        // Lets the delayed removal of the page just left run before polling, so views of the old
        // page cannot satisfy or spoil the check.
        pageSwitched();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View version = shown(menu, "film_account_tv_account_main_server_num");
                // Being back on settings means the old-password field is gone and the version row
                // shows again.
                return shown(menu, "film_uppasswd_et_account_main_uppassword_oldpassword") == null
                        && version != null && FilmGame.getSDKVersion().equals(text(version));
            }
        });
        // The same back view name is clicked a second time, now on the settings page, to return to
        // the account home.
        clickShown(menu, "film_uppasswd_iv_account_main_uppassword_back");
        pageSwitched();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View version = shown(menu, "film_account_tv_account_main_server_num");
                // Home is reached when no shown version row carries the SDK version and the
                // settings row is shown again.
                return (version == null || !FilmGame.getSDKVersion().equals(text(version)))
                        && shown(menu, "film_account_tv_account_main_setting") != null;
            }
        });
    }

    /** Lets the pager's page switch (it drops the page it left 400 ms later) run its course. */
    private static void pageSwitched() {
        // Idling 500 ms passes the 400 ms delay with 100 ms to spare.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void deleteAccountInThreeStepsThenLogOut() throws Exception {
        // Registered first so the logout at the end of the deletion is counted.
        listenForLogout();
        Sidebar$TransPluginActivity menu = openAccountHome("jon01010", "secret1");
        clickShown(menu, "film_account_tv_account_main_setting");
        // Step 1 opens from the settings page's deletion row and is confirmed with the commit
        // button.
        clickShown(menu, "film_account_tv_account_main_write");
        clickShown(menu, "film_frg_commit");
        waitShown(menu, "film_write_password");
        // step 2: a short password is refused here, a wrong one by the server
        typeShown(menu, "film_write_password", "abc");
        clickShown(menu, "film_frg_commit");
        // "abc" has three characters and is refused with the length toast taken from the app's
        // strings.
        waitToast(string("film_write_input_password_length"));
        typeShown(menu, "film_write_password", "wrong12");
        clickShown(menu, "film_frg_commit");
        // The server's answer to a wrong password is shown as a toast with this text.
        waitToast("The password is wrong");
        typeShown(menu, "film_write_password", "secret1");
        clickShown(menu, "film_frg_commit");
        // The correct password leads to step 3, whose film_fra_btn must be clicked before the
        // commit goes on.
        waitShown(menu, "film_fra_btn");
        clickShown(menu, "film_fra_btn");
        clickShown(menu, "film_frg_commit");
        Dialog done = waitDialogWith("film_dialog_out");
        // The final dialog's text must include 15.
        assertTrue(text(view(done, "film_dialog_context")).contains("15"));
        // The account on the routes records cancellationStatus 1 once the deletion request went
        // through.
        assertEquals(1, routes.account("jon01010").cancellationStatus);
        click(view(done, "film_dialog_out"));
        // The logout after the dialog's out button is waited for rather than asserted at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return logouts > 0;
            }
        });
        assertNull(SessionStore.getCurrentUser());
    }

    @Test
    public void logOutFromTheAccountCentre() throws Exception {
        listenForLogout();
        Sidebar$TransPluginActivity menu = openAccountHome("kim01010", "secret1");
        clickShown(menu, "film_account_tv_account_main_logout");
        Dialog confirm = waitDialogWith("film_nomal_positiveButton");
        assertEquals(string("film_java_dialog_exit_title_lable"), text(view(confirm, "film_nomal_title")));
        click(view(confirm, "film_nomal_positiveButton"));
        // This is asserted straight after the click with no wait, so the confirm must log out
        // within the click and exactly once.
        assertEquals(1, logouts);
        assertNull(SessionStore.getCurrentUser());
        // Logging out also removes the float ball.
        assertNull(logoView());
        assertFalse(FilmGame.isLogin());
    }

    @Test
    public void hideTheBallFromTheAccountCentre() throws Exception {
        listenForLogout();
        Sidebar$TransPluginActivity menu = openAccountHome("lea01010", "secret1");
        clickShown(menu, "film_account_tv_account_main_float");
        Dialog confirm = waitDialogWith("film_nomal_positiveButton");
        assertEquals(string("film_java_dialog_float_title_lable"), text(view(confirm, "film_nomal_title")));
        click(view(confirm, "film_nomal_positiveButton"));
        assertNull(logoView());
        // The getter's default is true, so this passes only if false was stored under
        // show_float_view.
        assertFalse(PreferenceUtil.getInstance(game).getBoolean("show_float_view", true));
        // Hiding the ball neither clears the user nor logs out.
        assertNotNull(SessionStore.getCurrentUser());
        assertEquals(0, logouts);
        // the ball stays hidden when it would be shown again
        FloatViewManager.getInstance().showLogo(game);
        assertNull(logoView());
        // Puts the preference back to true after the checks.
        PreferenceUtil.getInstance(game).putBoolean("show_float_view", true);
    }
}
