package com.velvinia.example;

import android.content.Intent;
import android.os.Looper;

import com.velvinia.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example host under Robolectric against the SDK server's stand-in: the Application attaches the SDK, the
 * game Activity calls it, and what reaches the game is printed. Robolectric plays the device: it runs the screens that
 * the SDK starts and lets time pass on the main looper. Run: mvn -B test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        try {
            // the device's user allows what the SDK asks for
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
            ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
            ExampleGameActivity game = controller.get();

            game.auth();
            Intent guide = shadowOf(game).getNextStartedActivity();
            if (guide != null) {
                ExampleGameActivity.print("the SDK opened " + guide.getComponent().getShortClassName());
                Robolectric.buildActivity(Class.forName(guide.getComponent().getClassName()).asSubclass(android.app.Activity.class), guide).setup();
            }
            settle();

            game.login();
            settle();
            game.pay("nobody", "order-1", 0.99);
            settle();
            game.submitRole("1");
            game.logout();
            game.exit();
            settle();
            if (ShadowToast.getTextOfLatestToast() != null) {
                ExampleGameActivity.print("last toast: " + ShadowToast.getTextOfLatestToast());
            }
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** Lets the SDK's background work finish and its posts run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
