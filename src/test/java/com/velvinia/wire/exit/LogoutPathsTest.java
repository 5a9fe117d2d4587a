package com.velvinia.wire.exit;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvinia.band.sdk.FilmApi;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Section O2 (log out by the game and from the account centre) with the shared confirm dialog of section Q. */
@RunWith(RobolectricTestRunner.class)
public class LogoutPathsTest extends GameSession {

    @Test
    public void theGamesLogoutClearsTheSessionAndTellsTheGame() throws Exception {
        login("out01", "pass1234");
        DialogManager.getInstance().showLoadingDialog(game, "working");
        FilmApi.filmLogoutAccount();
        idle();
        assertEquals(1, logouts);
        assertNull(SessionStore.getCurrentUser());
        assertNull(SessionStore.getSavedUser());
        assertNull(logoView());
        assertFalse(DialogManager.getInstance().isAnyDialogShowing());
        assertFalse(FilmApi.isLogin());
    }

    /** Taps the float ball and opens the menu it starts on the account tab (module type 2). */
    private Sidebar$TransPluginActivity openAccountHome() throws Exception {
        final View ball = logoView();
        assertNotNull("no float ball", ball);
        Intent intent = null;
        long end = System.currentTimeMillis() + 15000;
        while (intent == null) {
            long t = SystemClock.uptimeMillis();
            ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            idle();
            intent = shadowOf(game).getNextStartedActivity();
            assertTrue("the ball opened no menu", System.currentTimeMillis() < end);
            if (intent == null) {
                Thread.sleep(100);
            }
        }
        final Sidebar$TransPluginActivity menu = Robolectric.buildActivity(Sidebar$TransPluginActivity.class, intent)
                .setup().get();
        idle();
        int index = -1;
        for (int i = 0; i < routes.floatMenu.size(); i++) {
            if ("2".equals(String.valueOf(routes.floatMenu.get(i).get("moduleType")))) {
                index = i;
            }
        }
        click(((ViewGroup) find(menu, "film_float_main_menuitem_body")).getChildAt(index));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = find(menu, "film_account_tv_account_main_logout");
                return v != null && v.isShown();
            }
        });
        return menu;
    }

    @Test
    public void accountCentreLogoutAsksFirstThenLogsOut() throws Exception {
        login("out02", "pass1234");
        Sidebar$TransPluginActivity menu = openAccountHome();

        click(find(menu, "film_account_tv_account_main_logout"));
        Dialog ask = waitDialogWith("film_nomal_positiveButton");
        assertEquals(string("film_java_dialog_exit_title_lable"), text(find(ask, "film_nomal_title")));
        // cancel: nothing changes
        click(find(ask, "film_nomal_negativeButton"));
        assertFalse(ask.isShowing());
        assertNotNull(SessionStore.getCurrentUser());
        assertEquals(0, logouts);

        click(find(menu, "film_account_tv_account_main_logout"));
        ask = waitDialogWith("film_nomal_positiveButton");
        click(find(ask, "film_nomal_positiveButton"));
        assertFalse(ask.isShowing());
        assertEquals(1, logouts);
        assertNull(SessionStore.getCurrentUser());
        assertNull(logoView());
        assertFalse(PreferenceUtil.getInstance(game).getBoolean("isNoAutoLogin", true));
    }

    @Test
    public void hidingTheBallFromTheAccountCentreKeepsTheUser() throws Exception {
        login("out03", "pass1234");
        Sidebar$TransPluginActivity menu = openAccountHome();
        click(find(menu, "film_account_tv_account_main_float"));
        Dialog ask = waitDialogWith("film_nomal_positiveButton");
        assertEquals(string("film_java_dialog_float_title_lable"), text(find(ask, "film_nomal_title")));
        click(find(ask, "film_nomal_positiveButton"));
        assertFalse(ask.isShowing());
        assertNull(logoView());
        assertFalse(PreferenceUtil.getInstance(game).getBoolean("show_float_view", true));
        assertNotNull(SessionStore.getCurrentUser());
        assertEquals(0, logouts);
    }
}
