/*
 * Drives the three registration paths reached from the login dialog's links under Robolectric:
 * one-tap with a prefilled account, by phone with an SMS code, and by email with a code. Each path
 * must end in onLoginSuccess, with a matching account in WireRoutes. The phone and email paths run
 * through a first dialog that checks the agreement box and the code, then a second dialog that
 * takes the password. Codes are read back from the routes rather than guessed. The created account
 * is found by phone, email or account name through accountWith, because the test never learns the
 * generated user name.
 */
package com.velvinia.wire.login;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvinia.band.sdk.FilmApi;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Registration jobs and the user agreement (type 1), from the login dialog's links. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest extends LoginJobsSupport {

    @Test
    public void oneTapRegistrationWithThePrefilledAccountEndsLoggedIn() throws Exception {
        auth(game);
        Calls calls = new Calls();
        Dialog login = openLogin(game, calls);
        click(view(login, "film_tv_register_one"));
        Dialog register = waitDialogWith("film_loginaccount2");
        String account = text(view(register, "film_loginaccount2"));
        String password = text(view(register, "film_loginpassword2"));
        // The prefilled account is two letters followed by six digits, such as ab123456, and the
        // prefilled password has six characters.
        assertTrue(account, account.matches("[a-zA-Z]{2}[0-9]{6}"));
        assertEquals(6, password.length());
        // The agreement box of this dialog starts ticked, so one tap on the button registers.
        assertTrue(((CheckBox) view(register, "film_cb_regist_normal")).isChecked());
        click(view(register, "film_login2"));
        calls.await("onLoginSuccess");
        // The registration must have reached the routes with the same password the dialog showed.
        WireRoutes.Account a = routes.account(account);
        assertNotNull("no account " + account + " on the stand-in", a);
        assertEquals(password, a.password);
        // The name is checked both in the user passed to the login callback and in FilmApi's
        // current user.
        assertEquals(account, calls.user.getUserName());
        assertEquals(account, FilmApi.getUserName());
        assertFalse(register.isShowing());
    }

    @Test
    public void registrationByPhoneWithAnSmsCodeEndsLoggedIn() throws Exception {
        auth(game);
        Calls calls = new Calls();
        Dialog login = openLogin(game, calls);
        click(view(login, "film_tv_register_phonenum"));
        Dialog step1 = waitDialogWith("film_cb_regist_phone");
        CheckBox box = (CheckBox) view(step1, "film_cb_regist_phone");
        // ticking the box before reading the agreement is refused
        click(box);
        toast(string("film_java_dialog_reg_agreement"));
        // The refused tap leaves the box unticked.
        assertFalse(box.isChecked());
        agreeToUserAgreement(step1);
        // The box may already be ticked after agreeing, so it is clicked only when still unticked;
        // the assertion below then holds either way.
        if (!box.isChecked()) {
            click(box);
        }
        assertTrue(box.isChecked());
        pickFromPopup(view(step1, "film_user_quhao_as_phone"), "China");
        type(view(step1, "film_loginaccount_as_phone"), "13722223333");
        TextView phone = (TextView) view(step1, "film_loginaccount_as_phone");
        // The field must be at least as wide as its text measured with its own paint plus left and
        // right padding, and the auto-login box must have a nonzero laid-out height.
        assertTrue("the login dialog's auto-login box or this dialog's phone field has no room",
                view(login, "film_cb_login_auto").getHeight() > 0 && phone.getWidth()
                        >= phone.getPaint().measureText(text(phone)) + phone.getTotalPaddingLeft() + phone.getTotalPaddingRight());
        click(view(step1, "film_getPhoneCode"));
        StubServer.Request sent = waitRequest("/uc/Api/sendPhoneCode");
        // The code request carries 86, the area code of the China entry picked above.
        assertEquals("86", sent.param("areaCode"));
        String code = waitCode("13722223333");
        // a wrong code is refused with the server's message, and the dialog stays
        type(view(step1, "film_et_phone_code"), wrong(code));
        click(view(step1, "film_sendPhoneCode"));
        toast("Wrong verification code");
        assertTrue(step1.isShowing());
        type(view(step1, "film_et_phone_code"), code);
        click(view(step1, "film_sendPhoneCode"));
        // The right code moves on to the password step and closes the first dialog.
        Dialog step2 = waitDialogWith("film_reset_loginpassword2");
        assertFalse(step1.isShowing());
        type(view(step2, "film_reset_loginpassword2"), "phonereg1");
        click(view(step2, "film_reset_login2"));
        calls.await("onLoginSuccess");
        // The phone number is the only known key to the new account, so accountWith finds it by
        // bound phone.
        WireRoutes.Account a = accountWith("13722223333");
        assertEquals("phonereg1", a.password);
        // The area code is stored with the account as well as sent with the code request.
        assertEquals("86", a.areaCode);
        assertEquals(a.userName, FilmApi.getUserName());
    }

    @Test
    public void registrationByEmailWithACodeEndsLoggedIn() throws Exception {
        auth(game);
        Calls calls = new Calls();
        Dialog login = openLogin(game, calls);
        click(view(login, "film_tv_register_tel"));
        Dialog step1 = waitDialogWith("film_et_label_email");
        // a malformed address asks for no code
        type(view(step1, "film_et_label_email"), "not-an-address");
        click(view(step1, "film_getPhoneCode"));
        toast(string("film_java_check_email"));
        // Zero sendEmailCode requests show the malformed address is stopped on the client.
        assertEquals(0, requests("/uc/Api/sendEmailCode"));
        type(view(step1, "film_et_label_email"), "reg@velvinia.example");
        click(view(step1, "film_getPhoneCode"));
        String code = waitCode("reg@velvinia.example");
        type(view(step1, "film_et_phone_code"), code);
        // without the agreement ticked nothing is sent
        click(view(step1, "film_sendPhoneCode"));
        toast(string("film_java_dialog_reg_agreement"));
        // The first dialog stays open after the refusal, so the same code can be sent again once
        // the box is ticked.
        assertTrue(step1.isShowing());
        // agreeing ticks the agreement's box
        agreeToUserAgreement(step1);
        assertTrue(((CheckBox) view(step1, "film_cb_regist_phone")).isChecked());
        click(view(step1, "film_sendPhoneCode"));
        Dialog step2 = waitDialogWith("film_reset_loginpassword2");
        type(view(step2, "film_reset_loginpassword2"), "mailreg1");
        click(view(step2, "film_reset_login2"));
        calls.await("onLoginSuccess");
        WireRoutes.Account a = accountWith("reg@velvinia.example");
        assertEquals("mailreg1", a.password);
        assertEquals(a.userName, FilmApi.getUserName());
        // The register request carried the same code the routes recorded for this email.
        StubServer.Request r = waitRequest("/uc/Api/register");
        assertEquals(code, r.param("code"));
    }

    /**
     * Polls until the routes hold a code for the phone or email, then returns that code.
     */
    private String waitCode(final String target) throws Exception {
        waitFor("a code for " + target, new Callable<Boolean>() {
            public Boolean call() {
                return routes.lastCode(target) != null;
            }
        });
        return routes.lastCode(target);
    }

    /**
     * Returns a six-digit string that always differs from the code, for example 000000 for 123456
     * and 111111 for 000000.
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * Checks every account against its bound phone, bound email and account name and returns the
     * first match; with no match it throws AssertionError to fail the test.
     */
    private WireRoutes.Account accountWith(String target) {
        // The accounts map is read while holding the routes' lock, so the scan never overlaps
        // other code that changes the map under the same lock.
        synchronized (routes) {
            for (WireRoutes.Account a : routes.accounts.values()) {
                if (target.equals(a.bindingPhone) || target.equals(a.bindEmail) || target.equals(a.account)) {
                    return a;
                }
            }
        }
        throw new AssertionError("no account with " + target);
    }
}
