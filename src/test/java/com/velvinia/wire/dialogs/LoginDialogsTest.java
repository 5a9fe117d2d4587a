package com.velvinia.wire.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.velvinia.band.callback.FilmLoginCallBack;
import com.velvinia.band.model.params.FilmUserInfo;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.exit.GameSession;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Before login: the log-out path of the prompt for an account marked for deletion, and the permission
 * dialog from the reset-by-e-mail page's support phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest extends GameSession {

    /** What the game's FilmLoginCallBack heard. */
    private final List<String> heard = new ArrayList<>();

    /** The stand-in's support number for password help, which the wire reads at auth. */
    @Override
    protected void beforeAuth() {
        routes.config.put("customerServiceForPassword", "+44 20 7946 0000");
    }

    private Dialog openLogin() throws Exception {
        FilmApi.filmLogin(game, new FilmLoginCallBack() {
            public void onLoginSuccess(FilmUserInfo userInfo) {
                heard.add("success");
            }

            public void onLoginFailed() {
                heard.add("failed");
            }

            public void onLoginCanceled() {
                heard.add("canceled");
            }
        });
        return waitDialogWith("film_loginpassword");
    }

    @Test
    public void anAccountMarkedForDeletionCanLogOutInsteadOfLoggingIn() throws Exception {
        WireRoutes.Account a = routes.addAccount("gone01", "pass1234");
        a.bindingPhone = "13800000000";
        a.cancellationStatus = 1;
        final Dialog login = openLogin();
        type(view(login, "film_loginaccount"), "gone01");
        type(view(login, "film_loginpassword"), "pass1234");
        click(view(login, "film_login"));
        Dialog prompt = waitDialogWith("film_dialog_write");

        click(view(prompt, "film_dialog_write"));
        assertFalse(prompt.isShowing());
        assertEquals(1, logouts);
        final Dialog[] again = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                again[0] = shownDialogWith("film_loginpassword");
                return again[0] != null;
            }
        });
        assertNotSame(login, again[0]);
        assertFalse(heard.contains("success"));
        assertFalse(FilmApi.isLogin());
        assertNull(SessionStore.getCurrentUser());
        assertNull(logoView());
        assertFalse(PreferenceUtil.getInstance(game).getBoolean("isNoAutoLogin", true));
        // the account stays marked for deletion; nothing asked the stand-in to keep it
        assertEquals(1, a.cancellationStatus);
        assertTrue(requests("/uc/Api/loadUserInfo").isEmpty());
    }

    @Test
    public void aLoadingDialogShownRightAfterTheLastOneClosedStaysUp() throws Exception {
        DialogManager.getInstance().showLoadingDialog(game, "Logging in");
        DialogManager.getInstance().dismissLoading();
        Dialog next = DialogManager.getInstance().showLoadingDialog(game, "Paying");
        idle();
        assertTrue(next.isShowing());
    }

    @Test
    public void theResetByEmailPagesSupportPhoneAsksForTheCallPermissionFirst() throws Exception {
        openLogin();
        // nothing in the program opens the recovery chooser (the login dialog's link opens the H5 page): opened here
        // with DialogManager's own method, as the login dialog would leave it
        DialogManager.getInstance().showFindPasswordSelectDialog(game);
        click(view(waitDialogWith("film_find_password_email"), "film_find_password_email"));
        Dialog reset = waitDialogWith("film_find_tv_service_phone");
        View phone = view(reset, "film_find_tv_service_phone");
        assertEquals("+44 20 7946 0000", text(phone));

        // no call permission, first tap: the system is asked (code 1895), no dialog yet
        click(phone);
        assertEquals(1895, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(game).getNextStartedActivity(); // the system's prompt

        // still no call permission: the dialog asks; cancel leaves the reset page as it was
        click(phone);
        Dialog ask = waitDialogWith("film_nomal_positiveButton");
        assertEquals(string("film_java_dialog_permission_title"), text(view(ask, "film_nomal_title")));
        assertEquals(string("film_java_dialog_reset_permission"), text(view(ask, "film_nomal_message")));
        click(view(ask, "film_nomal_negativeButton"));
        assertFalse(ask.isShowing());
        assertTrue(reset.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());

        // "ok" opens this app's page of the system settings
        click(phone);
        ask = waitDialogWith("film_nomal_positiveButton");
        click(view(ask, "film_nomal_positiveButton"));
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + game.getPackageName(), settings.getData().toString());
        click(view(ask, "film_nomal_negativeButton"));

        // allowed there: the tap opens the dialer on the support number
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(phone);
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(android.net.Uri.parse("tel:+44 20 7946 0000"), dial.getData());
        assertTrue(reset.isShowing());

        // allowed at the system's prompt: the result that reaches the game opens the dialer too
        FilmGame.onRequestPermissionsResult(game, 1895, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_DIAL, shadowOf(game).getNextStartedActivity().getAction());
    }
}
