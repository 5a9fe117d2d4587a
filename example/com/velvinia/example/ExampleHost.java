package com.velvinia.example;

import android.app.Activity;
import android.app.Dialog;

import com.velvinia.band.sdk.FilmApi;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.answerPermissions;
import static com.velvinia.wire.WireTestSupport.click;
import static com.velvinia.wire.WireTestSupport.confirmExit;
import static com.velvinia.wire.WireTestSupport.openStarted;
import static com.velvinia.wire.WireTestSupport.submitLogin;
import static com.velvinia.wire.WireTestSupport.view;
import static com.velvinia.wire.WireTestSupport.waitDialogWith;
import static com.velvinia.wire.WireTestSupport.waitFor;

/**
 * Starts the example host under Robolectric against the SDK server's stand-in: the Application attaches the SDK, the
 * game Activity calls it, and what reaches the game is printed. Robolectric plays the device (it runs the screens the
 * SDK starts and lets time pass on the main looper) and this class plays the user: it allows the permissions, agrees
 * to the privacy and recharge agreements, types the credentials of an account it registered on the stand-in, and
 * confirms the exit. Run: mvn -B test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleHost {

    private static final String USER = "example_player";
    private static final String PASSWORD = "secret123";

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        try {
            WireRoutes routes = WireRoutes.of(server);
            ExampleGameActivity.HEARD.clear();
            ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
            ExampleGameActivity game = controller.get();

            // auth: the guide screen asks for permissions, the wire's auth shows the privacy agreement
            game.auth();
            Activity guide = openStarted(game);
            user("the SDK opened " + guide.getClass().getSimpleName() + "; the user allows its permissions");
            answerPermissions(guide, true);
            Dialog agreement = waitDialogWith("film_agreement_webview");
            user("the SDK shows the privacy agreement; the user agrees");
            click(view(agreement, "film_agree"));
            heard("onAuthSuccess");

            // login with an account of the stand-in, typed into the SDK's login dialog
            routes.addAccount(USER, PASSWORD).bindingPhone = "13800000000";
            game.login();
            Dialog login = waitDialogWith("film_loginpassword");
            user("the SDK shows its login dialog; the user types " + USER + " and taps login");
            submitLogin(login, USER, PASSWORD);
            heard("onLoginSuccess");
            ExampleGameActivity.print("FilmApi.getUserName() = " + FilmApi.getUserName() + ", getToken() = " + FilmApi.getToken());

            // pay as the logged-in user: the pay centre asks to agree to the recharge service first
            game.pay(FilmApi.getUserName(), "order-1", 0.99);
            Dialog recharge = waitDialogWith("film_agreement_webview");
            user("the SDK's pay centre shows the recharge agreement; the user agrees");
            click(view(recharge, "film_agree"));
            heard("onPay");
            if (ShadowToast.getTextOfLatestToast() != null) {
                ExampleGameActivity.print("toast: " + ShadowToast.getTextOfLatestToast());
            }

            // role
            game.submitRole("1");
            final WireRoutes r = routes;
            waitFor("the role on the server", new Callable<Boolean>() {
                public Boolean call() {
                    return !r.submittedRoles().isEmpty();
                }
            });
            for (Map<String, String> role : routes.submittedRoles()) {
                ExampleGameActivity.print("the server holds the role " + role);
            }

            // logout: the FilmLogoutCallBack the game registered in onCreate hears of it
            game.logout();
            heard("onLogoutSuccess");

            // exit: the SDK shows its exit dialog; its confirm ends the process (on a device)
            game.exit();
            Dialog exit = waitDialogWith("film_exit_btn_exit");
            user("the SDK shows its exit dialog; the user confirms");
            int status = confirmExit(exit);
            heard("onExit");
            ExampleGameActivity.print("the SDK then killed its process (" + ShadowProcess.wasKilled(android.os.Process.myPid())
                    + ") and called System.exit(" + status + "), which this run kept from ending the JVM");
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    private static void user(String line) {
        System.out.println("[user] " + line);
    }

    /** Waits until the game has heard a callback that starts with the text. */
    private static void heard(final String start) throws Exception {
        waitFor(start, new Callable<Boolean>() {
            public Boolean call() {
                synchronized (ExampleGameActivity.HEARD) {
                    for (String line : ExampleGameActivity.HEARD) {
                        if (line.startsWith(start)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }
}
