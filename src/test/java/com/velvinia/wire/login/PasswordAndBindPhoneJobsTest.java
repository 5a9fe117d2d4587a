/*
 * Drives the login SDK's password-recovery and forced phone-binding flows through its real dialogs
 * under Robolectric, against a StubServer whose WireRoutes hold the accounts, the codes sent and
 * the config. Each test first calls auth(game), then opens the login dialog or the find-password
 * chooser and acts on views found by their resource names. Results are checked on the screen
 * (dialogs shown or gone, toasts) and on the server side (request counts, fields of the
 * WireRoutes.Account objects). Codes are always read back from the routes through waitCode, never
 * typed from a fixed value. Both reset tests end in oldFailsNewLogsIn, which proves the old
 * password is refused and the new one accepted.
 */
package com.velvinia.wire.login;

import android.app.Dialog;
import android.webkit.WebView;

import com.velvinia.band.sdk.FilmApi;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.manager.DialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password jobs and the forced phone binding after login. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndBindPhoneJobsTest extends LoginJobsSupport {

    @Test
    public void forgotPasswordOpensTheH5PageAndItsBackKeepsTheLoginDialog() throws Exception {
        auth(game);
        Calls calls = new Calls();
        // The Calls object collects the callbacks the SDK sends to the game; the empty check at
        // the end shows that visiting the find-password page reports nothing.
        Dialog login = openLogin(game, calls);
        click(view(login, "film_tv_find_pwd"));
        Dialog h5 = waitDialogWith("film_h5_webview");
        assertEquals(string("film_layout_title_findpassword_lable"), text(view(h5, "film_h5_tv_title")));
        // The page's address must point at the stub server's port, so pageText reads the text the
        // stub serves for that path.
        String url = shadowOf((WebView) view(h5, "film_h5_webview")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/uc/consult.html?user_lang="));
        assertTrue(pageText(url).startsWith("Velvinia - Find password"));
        // Back closes only the H5 dialog; the login dialog under it stays showing.
        click(view(h5, "film_h5_iv_back"));
        assertFalse(h5.isShowing());
        assertTrue(login.isShowing());
        assertTrue(calls.events.isEmpty());
    }

    @Test
    public void resetByPhoneCodeThenTheNewPasswordLogsInAndTheOldOneDoesNot() throws Exception {
        auth(game);
        String name = freshName("rp");
        WireRoutes.Account a = register(server, name, "oldpass1");
        // The phone is written straight onto the server-side account, so it counts as bound
        // without any bind request having been made.
        a.bindingPhone = "13633334444";
        Dialog phone = openChooser("film_find_password_phone", "film_loginpassword");
        pickFromPopup(view(phone, "film_user_quhao_as_phone"), "China");
        // no phone number: its message, nothing sent
        click(view(phone, "film_getPhoneCode"));
        toast(string("film_java_hint_phone_error"));
        // A count of zero shows the empty number is refused on the client, before any request goes
        // out.
        assertEquals(0, requests("/uc/Api/sendPhoneCode"));
        type(view(phone, "film_loginaccount_as_phone"), "13633334444");
        click(view(phone, "film_getPhoneCode"));
        // The SDK has asked for a code; waitCode returns the code the routes recorded for this
        // number.
        String code = waitCode("13633334444");
        type(view(phone, "film_loginpassword"), "newpass1");
        // a wrong code: the server's message, the password stays
        type(view(phone, "film_et_phone_code"), code.equals("000000") ? "111111" : "000000");
        click(view(phone, "film_sendPhoneCode"));
        toast("Wrong verification code");
        // The account still holds the old password, so the refused code changed nothing on the
        // server.
        assertEquals("oldpass1", a.password);
        type(view(phone, "film_et_phone_code"), code);
        click(view(phone, "film_sendPhoneCode"));
        toast(string("film_java_dialog_reset_success"));
        // A successful reset hands back to a login dialog, and the phone dialog is gone by then.
        Dialog login = waitDialogWith("film_loginpassword");
        assertFalse(phone.isShowing());
        assertEquals("newpass1", a.password);
        oldFailsNewLogsIn(login, name, "oldpass1", "newpass1");
    }

    @Test
    public void resetByEmailCodePrefillsTheLoginDialogAndTheNewPasswordLogsIn() throws Exception {
        auth(game);
        String name = freshName("re");
        WireRoutes.Account a = register(server, name, "oldmail1");
        // Giving the account a bound email is what lets the email reset find it.
        a.bindEmail = "reset@velvinia.example";
        Dialog mail = openChooser("film_find_password_email", "film_find_et_find_passwd_email");
        // An address cut short is refused with the email check message, and the zero count below
        // shows no reset request was sent.
        type(view(mail, "film_find_et_find_passwd_email"), "reset@velvinia");
        type(view(mail, "film_find_et_find_passwd_code"), "123456");
        type(view(mail, "film_find_et_find_passwd_passwd"), "newmail1");
        click(view(mail, "film_find_et_find_passwd_commit"));
        toast(string("film_java_check_email"));
        assertEquals(0, requests("/uc/Api/resetPasswordByEmail"));
        type(view(mail, "film_find_et_find_passwd_email"), "reset@velvinia.example");
        click(view(mail, "film_find_et_find_passwd_get_code"));
        String code = waitCode("reset@velvinia.example");
        type(view(mail, "film_find_et_find_passwd_code"), code);
        click(view(mail, "film_find_et_find_passwd_commit"));
        toast(string("film_java_dialog_reset_success"));
        Dialog login = waitDialogWith("film_loginpassword");
        // The login dialog comes back already filled in with the email and the new password.
        assertEquals("reset@velvinia.example", text(view(login, "film_loginaccount")));
        assertEquals("newmail1", text(view(login, "film_loginpassword")));
        oldFailsNewLogsIn(login, "reset@velvinia.example", "oldmail1", "newmail1");
        // Logging in with the bound email still reports the registered user name, so the email
        // leads to the same account.
        assertEquals(name, FilmApi.getUserName());
    }

    @Test
    public void theServerAsksForAPhoneAfterLoginAndBindingItFinishesTheLogin() throws Exception {
        // With verifyLoginPhoneStatus on in the routes' config, a correct login brings up the bind
        // dialog instead of ending at once.
        routes.config.put("verifyLoginPhoneStatus", true);
        auth(game);
        String name = freshName("bp");
        // addAccount puts the account straight into the routes, with no registration request.
        WireRoutes.Account a = routes.addAccount(name, "bindpw12");
        Calls calls = new Calls();
        submitLogin(openLogin(game, calls), name, "bindpw12");
        Dialog bind = waitDialogWith("film_sendPhoneCode");
        pickFromPopup(view(bind, "film_user_quhao_as_phone"), "China");
        // no code typed: its message, nothing sent
        type(view(bind, "film_loginaccount_as_phone"), "13544445555");
        click(view(bind, "film_sendPhoneCode"));
        toast(string("film_java_hint_code_error"));
        // The missing code is caught on the client: no bindPhone request reached the server.
        assertEquals(0, requests("/uc/Api/bindPhone"));
        click(view(bind, "film_getPhoneCode"));
        String code = waitCode("13544445555");
        type(view(bind, "film_et_phone_code"), code);
        click(view(bind, "film_sendPhoneCode"));
        toast(string("film_layout_account_bind_phone_success_lable"));
        StubServer.Request r = waitRequest("/uc/Api/bindPhone");
        assertEquals("13544445555", r.param("phone"));
        // The area code 86 follows from picking China in the popup above.
        assertEquals("86", r.param("areaCode"));
        assertEquals("13544445555", a.bindingPhone);
        assertFalse(bind.isShowing());
        // The login callback is awaited only after the binding has succeeded and the bind dialog
        // has closed.
        calls.await("onLoginSuccess");
        assertEquals(name, FilmApi.getUserName());
    }

    @Test
    public void theForcedBindingsLogOutInsteadEndsTheSessionAndShowsTheLoginDialog() throws Exception {
        routes.config.put("verifyLoginPhoneStatus", true);
        auth(game);
        // the area list is not to be had: a tap on the area code opens nothing
        server.route("/uc/Api/getAreaCodes", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                // From here on every getAreaCodes request gets this error answer in place of the
                // routes' normal list.
                return map("state", "1", "error_code", "5001", "errcMsg", "Try again later");
            }
        });
        String name = freshName("bo");
        WireRoutes.Account a = routes.addAccount(name, "bindpw12");
        Calls calls = new Calls();
        // Registering the same Calls as the logout callback puts onLogoutSuccess on the same event
        // list as the login callbacks.
        FilmApi.filmRegisterLogoutCallBack(calls);
        submitLogin(openLogin(game, calls), name, "bindpw12");
        final Dialog bind = waitDialogWith("film_sendPhoneCode");
        click(view(bind, "film_user_quhao_as_phone"));
        // The bind dialog is still up after the tap, since no area list came back to show.
        assertTrue(bind.isShowing());
        click(view(bind, "film_iv_back"));
        assertFalse(bind.isShowing());
        // The check skips the bind dialog itself and needs a dialog with a password field, so it
        // passes only once a new login dialog is shown.
        waitFor("the login dialog", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Dialog d = shownDialog();
                return d != null && d != bind && view(d, "film_loginpassword") != null;
            }
        });
        calls.await("onLogoutSuccess");
        assertFalse(FilmApi.isLogin());
        assertNull(FilmApi.getUserName());
        // The phone stays empty because the user left without binding.
        assertEquals("", a.bindingPhone);
    }

    /**
     * The chooser: nothing in the program opens it (see the report), so it is opened with DialogManager's own
     * method, over the login dialog as the forgot-password page leaves it; then the user picks a way.
     */
    private Dialog openChooser(String choice, String viewOfNext) throws Exception {
        // The login dialog is opened first so the chooser lies over it; the Calls here are not
        // checked.
        Calls calls = new Calls();
        openLogin(game, calls);
        DialogManager.getInstance().showFindPasswordSelectDialog(game);
        Dialog chooser = waitDialogWith("film_find_password_phone");
        click(view(chooser, choice));
        // Picking an option must close the chooser; viewOfNext names a view that the next dialog
        // has to contain.
        assertFalse(chooser.isShowing());
        return waitDialogWith(viewOfNext);
    }

    /** On the login dialog the reset left: the old password fails with the server's message, the new one logs in. */
    private void oldFailsNewLogsIn(Dialog login, String account, String oldPassword, String newPassword)
            throws Exception {
        // Login is started again through filmLogin, and the dialog is fetched afresh before each
        // attempt instead of relying on the one passed in.
        Calls calls = new Calls();
        FilmApi.filmLogin(game, calls);
        login = waitDialogWith("film_loginpassword");
        submitLogin(login, account, oldPassword);
        calls.await("onLoginFailed");
        toast("Wrong account or password");
        // After the failed attempt the login dialog is looked up again before the second try.
        login = waitDialogWith("film_loginpassword");
        submitLogin(login, account, newPassword);
        calls.await("onLoginSuccess");
    }

    /**
     * Polls routes.lastCode until a code is recorded for the phone number or email, then reads it
     * once more to return it.
     */
    private String waitCode(final String target) throws Exception {
        waitFor("a code for " + target, new Callable<Boolean>() {
            public Boolean call() {
                return routes.lastCode(target) != null;
            }
        });
        return routes.lastCode(target);
    }
}
