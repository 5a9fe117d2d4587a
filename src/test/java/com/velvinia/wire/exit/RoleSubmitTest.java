/*
 * Checks that the game's setUserGameRole makes the SDK send both a role submission and a deep
 * submission to the stub server, carrying the role's fields and the user's names. submitAndWait
 * drives one call and blocks until both request lists have grown; roles filters what the server
 * stored by role id. The tests cover the three submit types, a call before any login, and a call
 * after the server revoked the user's tokens, which has to end in a logout.
 */
package com.velvinia.wire.exit;

import com.velvinia.band.model.params.FilmRoleInfo;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.stub.server.StubServer;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The game's setUserGameRole reaching the stand-in's role submission. */
@RunWith(RobolectricTestRunner.class)
public class RoleSubmitTest extends GameSession {

    /**
     * requests(SUBMIT) grows by one per submission, and both submitAndWait and the index checks in
     * the first test rely on that.
     */
    private static final String SUBMIT = "/uc/Api/submitRole";
    /** The aggregated (JUHE) build also sends the role under the saved user's name. */
    private static final String DEEP_SUBMIT = "/uc/Api/deepSubmitRole";

    /**
     * Every field comes from the arguments, including the submit type, except the create time,
     * which is fixed.
     */
    private static FilmRoleInfo role(String roleId, String roleName, String serverId, String serverName, String level,
                                     String submitType) {
        FilmRoleInfo role = new FilmRoleInfo();
        role.setRoleId(roleId);
        role.setRoleName(roleName);
        role.setServiceId(serverId);
        role.setServiceName(serverName);
        role.setRoleLevel(level);
        role.setRoleCreateTime("1700000000");
        role.setSubmitType(submitType);
        return role;
    }

    private void submitAndWait(FilmRoleInfo role) throws Exception {
        // Both counts are compared to this single number, which holds because every submission
        // here sends one request of each kind. For example, after two earlier submits the wait
        // ends once both lists hold three requests.
        final int before = requests(SUBMIT).size();
        FilmApi.setUserGameRole(game, "role", role);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requests(SUBMIT).size() > before && requests(DEEP_SUBMIT).size() > before;
            }
        });
        // the answer is handled on the main looper
        idle();
    }

    private List<Map<String, String>> roles(String roleId) {
        List<Map<String, String>> out = new ArrayList<>();
        // submittedRoles is the server's stored role state, not its request log, so a role sent
        // several times appears once per user, role and server.
        for (Map<String, String> r : routes.submittedRoles()) {
            if (roleId.equals(r.get("roleId"))) {
                out.add(r);
            }
        }
        return out;
    }

    @Test
    public void eachSubmitTypeReachesTheStandInWithTheRolesFields() throws Exception {
        login("role01", "pass1234");
        // create the role, enter the server, level up: the SDK sends the same request for every type
        String[] types = {"1", "2", "3"};
        String[] levels = {"1", "1", "12"};
        for (int i = 0; i < types.length; i++) {
            submitAndWait(role("r-77", "Hero", "s1", "Server One", levels[i], types[i]));
            // Each round adds one request, so index i picks this round's; the third round reads
            // entry 2 and expects level 12.
            StubServer.Request sent = requests(SUBMIT).get(i);
            assertEquals("role01", sent.param("roleUserName"));
            assertEquals("r-77", sent.param("roleId"));
            assertEquals("Hero", sent.param("roleName"));
            assertEquals("s1", sent.param("serviceId"));
            assertEquals("Server One", sent.param("serviceName"));
            assertEquals(levels[i], sent.param("roleLevel"));
            StubServer.Request deep = requests(DEEP_SUBMIT).get(i);
            // The deep submission carries the saved user's name, read back from SessionStore
            // rather than the name used to log in.
            assertEquals(SessionStore.getSavedUser().getUserName(), deep.param("userName"));
            assertEquals("r-77", deep.param("roleId"));
            assertEquals(levels[i], deep.param("roleLevel"));
        }
        // the stand-in keeps one role per user, role and server: the last level is what it holds
        List<Map<String, String>> roles = roles("r-77");
        assertEquals(1, roles.size());
        assertEquals("12", roles.get(0).get("roleLevel"));
        assertEquals("role01", roles.get(0).get("userName"));

        // a second role on another server is kept beside it; no level given leaves it at 0
        submitAndWait(role("r-78", "Mage", "s2", "Server Two", "", "1"));
        assertEquals(1, roles("r-77").size());
        roles = roles("r-78");
        assertEquals(1, roles.size());
        assertEquals("Mage", roles.get(0).get("roleName"));
        assertEquals("0", roles.get(0).get("roleLevel"));
        // Submitting roles while the login is valid must not trigger the logout callback.
        assertEquals(0, logouts);
    }

    @Test
    public void aRoleBeforeLoginSendsNothing() throws Exception {
        FilmApi.setUserGameRole(game, "role", role("r-1", "Hero", "s1", "Server One", "3", "1"));
        // Nothing here can be awaited, so ten rounds of main-looper work with 20 ms sleeps (about
        // 200 ms) give any background request the chance to appear before the lists are checked
        // for emptiness.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(requests(SUBMIT).isEmpty());
        assertTrue(requests(DEEP_SUBMIT).isEmpty());
        assertTrue(routes.submittedRoles().isEmpty());
    }

    @Test
    public void aRoleSentWithARevokedLoginLogsOut() throws Exception {
        login("role02", "pass1234");
        // Revoking the tokens on the server makes the next authenticated request fail, and that
        // failure starts the logout chain checked below.
        routes.revokeTokens("role02");
        submitAndWait(role("r-9", "Hero", "s1", "Server One", "5", "2"));
        // RequestTask's state "4": the token tip, auto login off, FilmGame.logoutAccount and the game told
        waitToast(string("film_java_tip_token_fail"));
        // The user is cleared after the toast has shown, so this is polled rather than asserted at
        // once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SessionStore.getCurrentUser() == null;
            }
        });
        assertEquals(1, logouts);
        assertNull(logoView());
        assertFalse(PreferenceUtil.getInstance(game).getBoolean("isNoAutoLogin", true));
        // A submission that failed on the token stores no role.
        assertTrue(routes.submittedRoles().isEmpty());
    }
}
