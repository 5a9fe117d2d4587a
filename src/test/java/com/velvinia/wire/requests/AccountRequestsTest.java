/*
 * Drives the account controllers directly against routes scripted in the rule, one flow per test:
 * registering and logging in, a wrong password, a token refresh, revoked tokens, no network, phone
 * and e-mail binding, and a password change followed by account deletion. Each controller call
 * gets a Result whose await() gives the code it reported, 1 on success and 2 on refusal in these
 * flows, and whose data holds any payload. Outcomes are checked three ways: the code, what the
 * routes now hold for the account, and what the app keeps locally in SessionStore and UserInfoDao.
 */
package com.velvinia.wire.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import com.pudding.resloader.ReflectResource;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.LogoutAccountCallBack;
import com.velvinia.wire.control.AddCodeController;
import com.velvinia.wire.control.AuditDaysController;
import com.velvinia.wire.control.BindAccountLoader;
import com.velvinia.wire.control.BindPhoneController;
import com.velvinia.wire.control.LoginController2;
import com.velvinia.wire.control.LoginController3;
import com.velvinia.wire.control.PhoneCodeController2;
import com.velvinia.wire.control.ResetPasswordController;
import com.velvinia.wire.control.SendCodeController;
import com.velvinia.wire.control.UserInfoController2;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.database.UserInfoDao;
import com.velvinia.wire.sdk.FilmGame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration, tokens and the account centre's controllers against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    /**
     * JUnit builds a new test instance, and with it a new rule, for each test; the rule supplies
     * the app, the game activity, the routes, the request log and a login helper.
     */
    @Rule
    public final WireRequestsRule wire = new WireRequestsRule();

    @Test
    public void registeringThenLoggingInByPasswordGivesTheUserAndTokensAndKeepsThem() throws Exception {
        // The register dialog (not aggregated) registers through LoginController3.
        WireRequestsRule.GameLogin registered = new WireRequestsRule.GameLogin();
        WireRequestsRule.Result register = new WireRequestsRule.Result();
        // Code 1 confirms the registration. registered is created before this call, and its
        // await() then yields the user the game was handed, which carries the new account's name.
        new LoginController3(wire.game).login("velfan01", "secret123", "", null, null, true, register);
        assertEquals(1, register.await());
        assertEquals("velfan01", registered.await().getUserName());

        // A password login of the same account follows. Its three tokens must equal those the
        // routes hold on the account record.
        UserInfo user = wire.login("velfan01", "secret123");
        WireRoutes.Account account = wire.routes.account("velfan01");
        assertEquals("velfan01", user.getUserName());
        assertEquals(account.token, user.getToken());
        assertEquals(account.accessToken, user.getAccessToken());
        assertEquals(account.refreshToken, user.getRefreshToken());

        // The DAO is opened only for this read and closed right after. The last stored user keeps
        // the typed account and password, login type 1 for this password login, and the same token
        // pair.
        UserInfoDao dao = new UserInfoDao(wire.app);
        UserInfo saved = dao.queryLastUser();
        dao.close();
        assertEquals("velfan01", saved.getAccount());
        assertEquals("secret123", saved.getPassword());
        assertEquals(1, saved.getLoginType());
        assertEquals(account.accessToken, saved.getAccessToken());
        assertEquals(account.refreshToken, saved.getRefreshToken());
        assertEquals("velfan01", SessionStore.getCurrentUser().getUserName());
    }

    @Test
    public void aWrongPasswordEndsInCode2WithTheServersMessage() throws Exception {
        wire.routes.addAccount("velfan02", "secret123");
        WireRequestsRule.Result login = new WireRequestsRule.Result();
        // secret124 differs from the stored secret123 by one character, so the routes refuse it.
        // The controller reports 2, toasts the message text the server sent, and no session is
        // set.
        new LoginController2(wire.game).loginByPassword("velfan02", "secret124", null, login);
        assertEquals(2, login.await());
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertNull(SessionStore.getCurrentUser());
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndTheRequestRetriedOnce() throws Exception {
        wire.routes.addAccount("velfan03", "secret123");
        wire.login("velfan03", "secret123");
        // The refresh token stays usable, as the successful refreshToken request in the expected
        // log shows.
        wire.routes.expireAccessToken("velfan03");
        // Everything logged so far, the login included, is skipped by paths(seen, ...).
        int seen = wire.server.log.size();

        WireRequestsRule.Result info = new WireRequestsRule.Result();
        new UserInfoController2(wire.game).loadUserInfo(info);
        // Code 1 despite the stale token. The log afterwards must show exactly one refresh between
        // two getUserInfo calls; for example, seen = 4 skips the four earlier entries.
        assertEquals(1, info.await());
        assertEquals("velfan03", ((UserInfo) info.data).getUserName());
        // (The float ball loads its notice and marquee alongside; only the account calls count here.)
        assertEquals(asList("/uc/Api/getUserInfo", "/uc/Api/refreshToken", "/uc/Api/getUserInfo"), paths(seen, "/uc/"));

        // The refreshed access token must appear in both places the app keeps it: the in-memory
        // session and the stored last user.
        String fresh = wire.routes.account("velfan03").accessToken;
        assertEquals(fresh, SessionStore.getCurrentUser().getAccessToken());
        UserInfoDao dao = new UserInfoDao(wire.app);
        assertEquals(fresh, dao.queryLastUser().getAccessToken());
        dao.close();
    }

    @Test
    public void revokedTokensLogTheUserOutWithoutAnAnswer() throws Exception {
        wire.routes.addAccount("velfan04", "secret123");
        wire.login("velfan04", "secret123");
        final boolean[] loggedOut = new boolean[1];
        // Registered before the revocation so that the logout it triggers is seen.
        FilmGame.registerLogoutCallBack(new LogoutAccountCallBack() {
            @Override
            public void onLogout() {
                loggedOut[0] = true;
            }
        });
        // With both tokens revoked, the refresh route cannot recover the session.
        wire.routes.revokeTokens("velfan04");

        WireRequestsRule.Result info = new WireRequestsRule.Result();
        new UserInfoController2(wire.game).loadUserInfo(info);
        // The controller never answers in this case, so the test waits on the logout callback
        // instead of info.await().
        com.velvinia.wire.WireTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loggedOut[0];
            }
        });
        // code stays null because the Result was never called back. The session is cleared, and
        // the token-failure string resource is what was toasted.
        assertNull(info.code);
        assertNull(SessionStore.getCurrentUser());
        assertEquals(ReflectResource.getInstance(wire.app).getString("film_java_tip_token_fail"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutANetworkNothingIsSentAndTheConnectionFailureIsShown() throws Exception {
        wire.routes.addAccount("velfan05", "secret123");
        ConnectivityManager cm = (ConnectivityManager) wire.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, the login stops before any request is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        int seen = wire.server.log.size();

        WireRequestsRule.Result login = new WireRequestsRule.Result();
        new LoginController2(wire.game).loginByPassword("velfan05", "secret123", null, login);
        assertEquals(2, login.await());
        assertEquals(ReflectResource.getInstance(wire.app).getString("film_java_tip_connect_fail"),
                ShadowToast.getTextOfLatestToast());
        // The prefix "/" matches every path, so an empty list means no request at all reached the
        // server after seen.
        assertTrue(paths(seen, "/").isEmpty());
    }

    @Test
    public void codesSentByPhoneAndEmailBindThemToTheAccount() throws Exception {
        wire.routes.addAccount("velfan06", "secret123");
        wire.login("velfan06", "secret123");

        // BindPhoneDialog: send the SMS code, then bind with it.
        WireRequestsRule.Result sms = new WireRequestsRule.Result();
        // Code 1 means the routes issued an SMS code for this number, which lastCode later reads
        // back.
        new PhoneCodeController2(wire.game).requestPhoneCode("5550123", "1", sms);
        assertEquals(1, sms.await());
        WireRequestsRule.Result wrong = new WireRequestsRule.Result();
        // The "x" prefix makes the code differ from the issued one whatever it is, so this bind is
        // refused with 2. The bind that follows, using the real code, links the phone.
        new BindPhoneController(wire.game).bindPhone(null, null, "5550123", "1", "x" + wire.routes.lastCode("5550123"), wrong);
        assertEquals(2, wrong.await());
        WireRequestsRule.Result bound = new WireRequestsRule.Result();
        new BindPhoneController(wire.game).bindPhone(null, null, "5550123", "1", wire.routes.lastCode("5550123"), bound);
        assertEquals(1, bound.await());
        assertEquals("5550123", wire.routes.account("velfan06").bindingPhone);

        // AccountBindFragment: send the e-mail code, then bind with it.
        WireRequestsRule.Result mail = new WireRequestsRule.Result();
        // The e-mail flow mirrors the phone one: send a code, then bind with the code lastCode
        // reads back for that address.
        new SendCodeController(wire.game).sendCode("fan06@velvinia.example", mail);
        assertEquals(1, mail.await());
        WireRequestsRule.Result email = new WireRequestsRule.Result();
        new BindAccountLoader(wire.game).bindAccount("fan06@velvinia.example",
                wire.routes.lastCode("fan06@velvinia.example"), "0", email);
        assertEquals(1, email.await());
        assertEquals("fan06@velvinia.example", wire.routes.account("velfan06").bindEmail);
    }

    @Test
    public void theAccountCentreChangesThePasswordAndDeletesTheAccount() throws Exception {
        wire.routes.addAccount("velfan07", "secret123");
        wire.login("velfan07", "secret123");

        // AccountUpPasswordFragment
        WireRequestsRule.Result password = new WireRequestsRule.Result();
        // The old password comes first, then the new one. Afterwards the account record must hold
        // secret456.
        new ResetPasswordController(wire.game).resetPassword(password, "secret123", "secret456");
        assertEquals(1, password.await());
        assertEquals("secret456", wire.routes.account("velfan07").password);

        // WriteFragment, WriteTwoFragment, WriteThreeFragment: start, confirm with the password, submit.
        WireRequestsRule.Result start = new WireRequestsRule.Result();
        // An empty password starts the deletion. The second call confirms it with the password
        // just set.
        new AddCodeController(wire.game).getAddCode(start, "");
        assertEquals(1, start.await());
        WireRequestsRule.Result confirm = new WireRequestsRule.Result();
        new AddCodeController(wire.game).getAddCode(confirm, "secret456");
        assertEquals(1, confirm.await());
        WireRequestsRule.Result days = new WireRequestsRule.Result();
        // The confirm call's payload, as a string, is passed on to submit. The answer is the day
        // count "15", and the account is marked with cancellation status 1.
        new AuditDaysController(wire.game).loadAuditDays(days, confirm.data.toString());
        assertEquals(1, days.await());
        assertEquals("15", days.data);
        assertEquals(1, wire.routes.account("velfan07").cancellationStatus);
    }

    /** The paths under the prefix that reached the server since the from-th request. */
    private List<String> paths(int from, String prefix) {
        // Walks the entries from index from to the end and keeps those whose path starts with
        // prefix. For example, with from = 3, five entries and prefix /uc/, only entries 3 and 4
        // are looked at.
        List<String> out = new ArrayList<>();
        // Holds the log's monitor while copying, so that a writer locking the same list cannot add
        // entries during the walk over the subList view.
        synchronized (wire.server.log) {
            for (StubServer.Request r : wire.server.log.subList(from, wire.server.log.size())) {
                if (r.path.startsWith(prefix)) {
                    out.add(r.path);
                }
            }
        }
        return out;
    }

    /**
     * Returns an ArrayList, which assertEquals compares with the result of paths element by
     * element, in order.
     */
    private static List<String> asList(String... items) {
        List<String> out = new ArrayList<>();
        for (String s : items) {
            out.add(s);
        }
        return out;
    }
}
