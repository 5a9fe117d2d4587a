/*
 * Drives the login dialog, opened through the game's filmLogin, against the stub server for each
 * way of logging in: phone with an area code, email, account and password with saved accounts, the
 * stored access token, third-party providers, accounts marked for deletion, and rejected input.
 * Each test authorises the game first, then checks both the request the server received and what
 * the game learnt through Calls and FilmApi. For provider logins, thirdPartyLogin calls
 * signInThroughProvider, which taps the provider icon and hands over to signIn to run the
 * provider's screen as a separate activity.
 */
package com.velvinia.wire.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velvinia.band.sdk.FilmApi;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login jobs, from the game's filmLogin, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogJobsTest extends LoginJobsSupport {

    @Test
    public void loginByPhoneAndPasswordWithTheAreaCodeList() throws Exception {
        auth(game);
        WireRoutes.Account a = register(server, freshName("ph"), "phonepw1");
        a.bindingPhone = "13911112222";
        Calls calls = new Calls();
        Dialog login = openLogin(game, calls);
        // The login-type toggle switches the form to phone mode, whose panel must then be shown.
        click(view(login, "film_tv_register_logintype"));
        assertTrue(view(login, "film_rl_login_as_phone").isShown());
        // The row is chosen by its text. The field shows the code with a plus sign while the
        // request sends it without one, so "+82" on screen becomes "82" below.
        pickFromPopup(view(login, "film_user_quhao_as_phone"), "Korea");
        assertEquals("+82", text(view(login, "film_user_quhao_as_phone")));
        type(view(login, "film_loginaccount_as_phone"), "13911112222");
        type(view(login, "film_loginpassword"), "phonepw1");
        click(view(login, "film_login"));
        calls.await("onLoginSuccess");
        StubServer.Request r = waitRequest("/uc/Api/login");
        assertEquals("13911112222", r.param("account"));
        assertEquals("82", r.param("countryCode"));
        // The login used a phone number, but the game receives the account's user name.
        assertEquals(a.userName, calls.user.getUserName());
        assertEquals(a.userName, FilmApi.getUserName());
    }

    @Test
    public void loginByEmailAndPassword() throws Exception {
        auth(game);
        WireRoutes.Account a = register(server, freshName("em"), "mailpw12");
        a.bindEmail = "ann@velvinia.example";
        Calls calls = new Calls();
        Dialog login = openLogin(game, calls);
        idle();
        // After idle, layout has run. A width over 100 pixels makes sure the account field has not
        // collapsed, which would hide what the user types.
        assertTrue("the account field has no width", view(login, "film_loginaccount").getWidth() > 100);
        // The bound email goes into the plain account field; no mode switch is needed.
        submitLogin(login, "ann@velvinia.example", "mailpw12");
        calls.await("onLoginSuccess");
        assertEquals(a.userName, calls.user.getUserName());
        assertTrue(FilmApi.isLogin());
    }

    @Test
    public void autoLoginOffGivesThePrefilledDialogAndTheSavedAccountsListFillsTheForm() throws Exception {
        auth(game);
        String first = freshName("one");
        String second = freshName("two");
        register(server, first, "firstpw1");
        register(server, second, "secondpw2");
        // first login: the user unticks "auto login"
        Calls calls = new Calls();
        Dialog login = openLogin(game, calls);
        CheckBox auto = (CheckBox) view(login, "film_cb_login_auto");
        assertTrue(auto.isChecked());
        // The unticked box is saved with this login and decides how the next start behaves.
        click(auto);
        assertFalse(auto.isChecked());
        submitLogin(login, first, "firstpw1");
        calls.await("onLoginSuccess");
        // the game's next start: no token login, the login dialog with the last account and its password
        restartGame();
        // Login requests are counted here so the last check can show that each of the two later
        // logins sent exactly one request and the restarts sent none.
        int logins = requests("/uc/Api/login");
        Calls again = new Calls();
        login = openLogin(game, again);
        assertEquals(first, text(view(login, "film_loginaccount")));
        assertEquals("firstpw1", text(view(login, "film_loginpassword")));
        assertFalse(((CheckBox) view(login, "film_cb_login_auto")).isChecked());
        submitLogin(login, second, "secondpw2");
        again.await("onLoginSuccess");
        assertEquals(second, FilmApi.getUserName());
        // third start: the saved-accounts list holds both; choosing the first fills its account and password
        restartGame();
        Calls third = new Calls();
        login = openLogin(game, third);
        // Both fields are emptied so that the values read below can only have come from the popup
        // pick.
        type(view(login, "film_loginaccount"), "");
        type(view(login, "film_loginpassword"), "");
        // The second account is picked first so that the later pick of the first really changes
        // both fields.
        pickFromPopup(view(login, "film_btn_select"), second);
        pickFromPopup(view(login, "film_btn_select"), first);
        assertEquals(first, text(view(login, "film_loginaccount")));
        assertEquals("firstpw1", text(view(login, "film_loginpassword")));
        click(view(login, "film_login"));
        third.await("onLoginSuccess");
        assertEquals(first, FilmApi.getUserName());
        // Two more logins, one on each later start, each with one request, give logins + 2.
        assertEquals(logins + 2, requests("/uc/Api/login"));
    }

    @Test
    public void nextLoginUsesTheStoredTokenAndSwitchAccountGoesBackToTheLoginDialog() throws Exception {
        auth(game);
        String name = freshName("tok");
        register(server, name, "tokenpw1");
        loginWith(name, "tokenpw1");
        // the game's next start: filmLogin logs in silently with the stored access token
        restartGame();
        Calls calls = new Calls();
        FilmApi.filmLogin(game, calls);
        // While the silent login runs, the logging-in dialog names the account the stored token
        // belongs to.
        Dialog logining = waitDialogWith("film_logining_tv_login_account");
        assertEquals(name, text(view(logining, "film_logining_tv_login_account")));
        calls.await("onLoginSuccess");
        assertEquals(name, calls.user.getUserName());
        StubServer.Request r = waitRequest("/uc/Api/login");
        // A loginType of accessToken tells the token path apart from a password login.
        assertEquals("accessToken", r.param("loginType"));
        assertEquals(name, r.param("account"));
        // and the start after, this time the user taps "switch account" while it logs in
        restartGame();
        int before = requests("/uc/Api/login");
        Calls switched = new Calls();
        FilmApi.filmLogin(game, switched);
        logining = waitDialogWith("film_logining_img_switch_account");
        // The wait only proves the dialog exists; isShown checks that the switch button is visible
        // before it is clicked.
        assertTrue("switch account is hidden", view(logining, "film_logining_img_switch_account").isShown());
        click(view(logining, "film_logining_img_switch_account"));
        Dialog login = waitDialogWith("film_loginpassword");
        assertFalse(logining.isShowing());
        // After switching, the account field is empty, unlike the prefilled dialog shown when auto
        // login is off.
        assertEquals("", text(view(login, "film_loginaccount")));
        // Waiting 2.5 s and idling gives an uncancelled token login time to send its request. An
        // unchanged count and no onLoginSuccess show that switching stopped it.
        Thread.sleep(2500);
        idle();
        assertEquals(before, requests("/uc/Api/login"));
        assertFalse(switched.has("onLoginSuccess"));
    }

    @Test
    public void thirdPartyLoginThroughEachProviderReachesTheStandInAndTheGame() throws Exception {
        auth(game);
        String[] providers = {"GOOGLE", "FACEBOOK", "TWITTER", "INSTAGRAM"};
        // Types run from 1 to 4 and index providers by type - 1, so type 2 is checked against the
        // second name.
        for (int type = 1; type <= 4; type++) {
            Calls calls = thirdPartyLogin(type);
            StubServer.Request r = waitRequest("/uc/Api/login");
            assertEquals("third", r.param("loginType"));
            // thirdType only has to contain the provider name, with case ignored, so lower-case or
            // prefixed values also pass.
            assertTrue(r.param("thirdType"), r.param("thirdType").toUpperCase().contains(providers[type - 1]));
            WireRoutes.Account a = routes.account(calls.user.getUserName());
            assertNotNull(a);
            // The server keeps provider accounts under a key that starts with the thirdType that
            // was sent, followed by a colon.
            assertTrue(a.thirdKey, a.thirdKey.startsWith(r.param("thirdType") + ":"));
            assertEquals(calls.user.getUserName(), FilmApi.getUserName());
            // Logging out between rounds makes the next round start from the login dialog instead
            // of an open session.
            FilmApi.filmLogoutAccount();
            idle();
        }
        // One login request per provider gives four in all.
        assertEquals(4, requests("/uc/Api/login"));
    }

    @Test
    public void theSameProviderUserLogsIntoTheSameAccountEachTime() throws Exception {
        auth(game);
        // Google: its user id among the values of its sign-in; Instagram: a token only
        for (int type : new int[]{1, 4}) {
            String first = thirdPartyLogin(type).user.getUserName();
            FilmApi.filmLogoutAccount();
            idle();
            // The second sign-in must land on the account the first one created, showing the
            // server found it again instead of making a new one.
            assertEquals(first, thirdPartyLogin(type).user.getUserName());
            FilmApi.filmLogoutAccount();
            idle();
        }
    }

    @Test
    public void anAccountMarkedForDeletionIsAskedAtLoginAndLoggingInKeepsIt() throws Exception {
        auth(game);
        String name = freshName("del");
        WireRoutes.Account a = register(server, name, "deletepw1");
        // With cancellationStatus set to 1, the login stops at a prompt instead of reaching the
        // game.
        a.cancellationStatus = 1;
        Calls calls = new Calls();
        submitLogin(openLogin(game, calls), name, "deletepw1");
        Dialog prompt = waitDialogWith("film_dialog_write");
        assertFalse(calls.has("onLoginSuccess"));
        // Choosing to log in from the prompt sends loadUserInfo with type 1, after which the
        // server holds cancellationStatus 0, as the checks below show.
        click(view(prompt, "film_dialog_login"));
        calls.await("onLoginSuccess");
        StubServer.Request r = waitRequest("/uc/Api/loadUserInfo");
        assertEquals("1", r.param("type"));
        assertEquals(0, a.cancellationStatus);
        assertEquals(name, FilmApi.getUserName());
    }

    @Test
    public void aProviderAccountMarkedForDeletionIsAskedAtLoginAndLoggingInKeepsIt() throws Exception {
        auth(game);
        // A first provider login creates the account, so its status can be set before the second
        // login.
        String name = thirdPartyLogin(1).user.getUserName();
        FilmApi.filmLogoutAccount();
        idle();
        WireRoutes.Account a = routes.account(name);
        a.cancellationStatus = 1;
        Calls calls = new Calls();
        signInThroughProvider(1, calls);
        click(view(waitDialogWith("film_dialog_write"), "film_dialog_login"));
        calls.await("onLoginSuccess");
        // For a provider account, loadUserInfo carries the account name, so the server clears the
        // right account.
        assertEquals(name, waitRequest("/uc/Api/loadUserInfo").param("account"));
        assertEquals(0, a.cancellationStatus);
    }

    @Test
    public void afterTheDeletionPromptsLogOutTheNextLoginIsSentAndSucceeds() throws Exception {
        auth(game);
        String name = freshName("del");
        register(server, name, "deletepw1").cancellationStatus = 1;
        String other = freshName("next");
        register(server, other, "nextpw12");
        Calls calls = new Calls();
        submitLogin(openLogin(game, calls), name, "deletepw1");
        // This clicks the prompt's other choice, the view with id film_dialog_write, which leads
        // back to the login dialog instead of logging in.
        click(view(waitDialogWith("film_dialog_write"), "film_dialog_write"));
        Dialog login = waitDialogWith("film_loginpassword");
        // No logging-in dialog may be left over from the abandoned login.
        assertNull(shownDialogWith("film_logining_tv_login_account"));
        submitLogin(login, other, "nextpw12");
        calls.await("onLoginSuccess");
        // The next request names the other account, so the abandoned login neither blocks nor
        // replaces it.
        assertEquals(other, waitRequest("/uc/Api/login").param("account"));
        assertEquals(other, FilmApi.getUserName());
    }

    @Test
    public void anEmptyShortOrMissingInputIsRefusedWithItsMessage() throws Exception {
        auth(game);
        Calls calls = new Calls();
        Dialog login = openLogin(game, calls);
        // Each case holds an account, a password and the string id of the toast expected; the
        // three-letter password is refused as too short.
        String[][] cases = {{"", "secret123", "film_java_check_account_empty"},
                {"someone", "", "film_java_check_passwd_empty"},
                {"someone", "abc", "film_java_check_passwd"}};
        for (String[] c : cases) {
            submitLogin(login, c[0], c[1]);
            // toast waits for the text, and the dialog stays open for the user to correct the
            // input.
            toast(string(c[2]));
            assertTrue(login.isShowing());
        }
        // None of the three cases reached the server or the game.
        assertEquals(0, requests("/uc/Api/login"));
        assertTrue(calls.events.isEmpty());
        assertFalse(FilmApi.isLogin());
    }

    /**
     * Logs in through the login dialog's icon of the provider (type 1 Google to 4 Instagram) and its sign-in screen,
     * and waits for onLoginSuccess; the login dialog has closed.
     */
    private Calls thirdPartyLogin(final int type) throws Exception {
        Calls calls = new Calls();
        Dialog login = signInThroughProvider(type, calls);
        calls.await("onLoginSuccess");
        // A successful provider login closes the login dialog.
        assertFalse(login.isShowing());
        return calls;
    }

    /** Opens the login dialog, taps the icon of provider type and signs in there; returns the login dialog. */
    private Dialog signInThroughProvider(final int type, Calls calls) throws Exception {
        Dialog login = openLogin(game, calls);
        // with auto login on, the next filmLogin would log the last provider's account in by its token (the
        // stored-token job): the user unticks it so that each login starts from the login dialog
        CheckBox auto = (CheckBox) view(login, "film_cb_login_auto");
        // The box is clicked only when it is ticked, because a click toggles it and would
        // otherwise turn auto login back on.
        if (auto.isChecked()) {
            click(auto);
        }
        final LinearLayout icons = (LinearLayout) view(login, "film_layout_third_login");
        // The icon row is filled in later, each icon using its type as its view id, so the test
        // waits until the wanted one exists.
        waitFor("the icon of provider " + type, new Callable<Boolean>() {
            public Boolean call() {
                return icons.findViewById(type) != null;
            }
        });
        final View icon = icons.findViewById(type);
        waitFor("the icon laid out", new Callable<Boolean>() {
            public Boolean call() {
                return icon.getHeight() > 0;
            }
        });
        // The icon must take the row's full height; a layout that squeezes it fails here.
        assertEquals("the icon has the row's height", icons.getLayoutParams().height, icon.getHeight());
        // performClick calls the click listener directly, without going through touch dispatch.
        icon.performClick();
        signIn();
        return login;
    }

    /**
     * Plays the device for the provider's sign-in screen: the game pauses, the screen runs (what it answers goes to
     * the game's onActivityResult when it was started for a result), the game resumes.
     */
    private void signIn() throws Exception {
        waitFor("the provider's sign-in screen", new Callable<Boolean>() {
            public Boolean call() {
                // An intent with a component means a concrete activity was started, not an
                // implicit action.
                Intent next = shadowOf(game).peekNextStartedActivity();
                return next != null && next.getComponent() != null;
            }
        });
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        // The game is paused first, as on a device, because the provider screen takes over.
        device.callActivityOnPause(game);
        // The plain intent is used to build the screen; the for-result record only decides whether
        // a result goes back to the game.
        ShadowActivity.IntentForResult forResult = shadowOf(game).getNextStartedActivityForResult();
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The screen's class is loaded by name from the intent, and setup runs its create, start
        // and resume now.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Only a screen started for a result passes its result code and intent back to the game.
        if (forResult != null) {
            shadowOf(game).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        device.callActivityOnResume(game);
        // idle lets the game handle the result and any login work it posts.
        idle();
    }
}
