/*
 * Exercises the two logout paths of a logged-in session and the account centre's float-ball
 * hiding, each starting from GameSession's login. The game's own logout runs while a loading
 * dialog is open. The account-centre paths go through the shared confirm dialog, which is first
 * cancelled and then confirmed. Each test checks the logout callback count held in logouts, the
 * session store, the float ball view and a stored preference flag.
 */
package com.velvinia.wire.exit;

import android.app.Dialog;
import android.view.View;

import com.velvinia.band.sdk.FilmApi;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out by the game and from the account centre, with the shared confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class LogoutPathsTest extends GameSession {

    @Test
    public void theGamesLogoutClearsTheSessionAndTellsTheGame() throws Exception {
        login("out01", "pass1234");
        // The loading dialog is opened before logging out so that the later isAnyDialogShowing
        // check shows logout dismisses open dialogs, not just that none was ever opened.
        DialogManager.getInstance().showLoadingDialog(game, "working");
        FilmApi.filmLogoutAccount();
        // idle runs the pending main-looper work so that any part of the logout handled there,
        // such as the callback counted in logouts, has happened before the checks.
        idle();
        assertEquals(1, logouts);
        assertNull(SessionStore.getCurrentUser());
        // Both the current and the saved user must be gone, not only the in-memory one.
        assertNull(SessionStore.getSavedUser());
        assertNull(logoView());
        assertFalse(DialogManager.getInstance().isAnyDialogShowing());
        assertFalse(FilmApi.isLogin());
    }

    /** Taps the float ball and opens the menu it starts on the account tab (module type 2). */
    private Sidebar$TransPluginActivity openAccountHome() throws Exception {
        final Sidebar$TransPluginActivity menu = openMenuTab("2");
        // The menu's account page is polled until its logout label is actually shown; clicking it
        // before then would hit a view that is not yet visible.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = view(menu, "film_account_tv_account_main_logout");
                return v != null && v.isShown();
            }
        });
        return menu;
    }

    @Test
    public void accountCentreLogoutAsksFirstThenLogsOut() throws Exception {
        login("out02", "pass1234");
        Sidebar$TransPluginActivity menu = openAccountHome();

        click(view(menu, "film_account_tv_account_main_logout"));
        // The confirm dialog is found by its positive button id, and the title check tells the
        // logout confirm apart from the float-ball confirm that uses the same layout.
        Dialog ask = waitDialogWith("film_nomal_positiveButton");
        assertEquals(string("film_java_dialog_exit_title_lable"), text(view(ask, "film_nomal_title")));
        // cancel: nothing changes
        click(view(ask, "film_nomal_negativeButton"));
        assertFalse(ask.isShowing());
        assertNotNull(SessionStore.getCurrentUser());
        assertEquals(0, logouts);

        // The second tap opens a new confirm dialog, so ask is looked up again rather than reused.
        click(view(menu, "film_account_tv_account_main_logout"));
        ask = waitDialogWith("film_nomal_positiveButton");
        click(view(ask, "film_nomal_positiveButton"));
        assertFalse(ask.isShowing());
        assertEquals(1, logouts);
        assertNull(SessionStore.getCurrentUser());
        assertNull(logoView());
        // The default of true makes this pass only if logout really stored false under
        // isNoAutoLogin; a missing key would return true and fail.
        assertFalse(PreferenceUtil.getInstance(game).getBoolean("isNoAutoLogin", true));
    }

    @Test
    public void hidingTheBallFromTheAccountCentreKeepsTheUser() throws Exception {
        login("out03", "pass1234");
        Sidebar$TransPluginActivity menu = openAccountHome();
        click(view(menu, "film_account_tv_account_main_float"));
        Dialog ask = waitDialogWith("film_nomal_positiveButton");
        assertEquals(string("film_java_dialog_float_title_lable"), text(view(ask, "film_nomal_title")));
        click(view(ask, "film_nomal_positiveButton"));
        assertFalse(ask.isShowing());
        assertNull(logoView());
        // The same default trick applies here: show_float_view must have been stored as false.
        assertFalse(PreferenceUtil.getInstance(game).getBoolean("show_float_view", true));
        // Hiding the ball removes its view but leaves the user logged in and the logout callback
        // uncalled.
        assertNotNull(SessionStore.getCurrentUser());
        assertEquals(0, logouts);
    }
}
