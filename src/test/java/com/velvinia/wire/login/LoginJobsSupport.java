package com.velvinia.wire.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvinia.example.ExampleGameActivity;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Set-up of the login-job tests: the stand-in, the example host attached; helpers for popups and requests. */
public abstract class LoginJobsSupport {

    protected StubServer server;
    protected WireRoutes routes;
    protected ExampleGameActivity game;

    @Before
    public void startHost() throws Exception {
        server = startServer();
        routes = WireRoutes.of(server);
        game = attach();
    }

    @After
    public void stopHost() {
        stopServer(server);
    }

    /** Number of requests of the path (e.g. "/uc/Api/login") the stand-in received. */
    protected int requests(String path) {
        return com.velvinia.wire.WireTestSupport.requests(server, path).size();
    }

    /** The newest request of the path, waited for. */
    protected StubServer.Request waitRequest(String path) throws Exception {
        return com.velvinia.wire.WireTestSupport.waitRequest(server, path);
    }

    /** Waits until the dialog is no longer showing. */
    protected static void waitGone(final Dialog d) throws Exception {
        waitFor("the dialog to close", new Callable<Boolean>() {
            public Boolean call() {
                return !d.isShowing();
            }
        });
    }

    /** Waits until a toast shows the text (ShadowToast keeps all of this test's toasts). */
    protected static void toast(String text) throws Exception {
        waitToast(text);
    }

    /**
     * Taps the view that opens a list popup (area codes, saved accounts), waits until the popup's film_acc_list
     * holds a row whose text contains `row`, and taps that row as the user does.
     */
    protected static void pickFromPopup(View opener, final String row) throws Exception {
        click(opener);
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup opened", popup);
        final ListView list = (ListView) view(popup.getContentView(), "film_acc_list");
        final int[] at = {-1};
        waitFor("a row " + row + " in the popup", new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter a = list.getAdapter();
                for (int i = 0; a != null && i < a.getCount(); i++) {
                    if (rowText(a.getView(i, null, list)).contains(row)) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        View item = list.getAdapter().getView(at[0], null, list);
        list.performItemClick(item, at[0], list.getAdapter().getItemId(at[0]));
        idle();
    }

    private static String rowText(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) v).getText()).append(' ');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(rowText(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Agrees to the user agreement (type 1) that the registration dialogs open from their agreement link. */
    protected static void agreeToUserAgreement(Dialog register) throws Exception {
        click(view(register, "film_tv_agreement_text"));
        Dialog agreement = waitDialogWith("film_agreement_webview");
        String url = shadowOf((android.webkit.WebView) view(agreement, "film_agreement_webview")).getLastLoadedUrl();
        org.junit.Assert.assertTrue(url, url.contains("/uc/userProtocol.html"));
        click(view(agreement, "film_agree"));
        waitGone(agreement);
    }

    /** Logs in through the login dialog in account mode and waits for onLoginSuccess. */
    protected Calls loginWith(String account, String password) throws Exception {
        Calls calls = new Calls();
        submitLogin(openLogin(game, calls), account, password);
        calls.await("onLoginSuccess");
        return calls;
    }

    /**
     * The game's next start: a new process (the SDK's statics forgotten, its database and preferences kept), the
     * host attached again and filmAuth run through to onAuthSuccess (the agreement was accepted before, so only the
     * guide screen and its permissions may come up).
     */
    protected void restartGame() throws Exception {
        game = attach();
        final Calls calls = new Calls();
        com.velvinia.band.sdk.FilmApi.filmAuth(game, config(), calls);
        long end = System.currentTimeMillis() + DEADLINE_MS;
        while (!calls.has("onAuthSuccess")) {
            idle();
            android.content.Intent next = shadowOf(game).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(game).getNextStartedActivity();
            } else if (next != null) {
                Activity guide = openStarted(game);
                if (shadowOf(guide).getLastRequestedPermission() != null) {
                    answerPermissions(guide, true);
                }
            }
            org.junit.Assert.assertTrue("no onAuthSuccess on restart: " + calls.events,
                    System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
