/*
 * Opens the exit dialog through FilmApi.filmExit and checks its outcomes. The advert shows the
 * first carousel picture and opens its link, cancel or close keeps the game and its session, and
 * confirm clears the session, kills the process and reaches the game's exit callback. openExit
 * registers a callback that counts exits and waits for the dialog's exit button to appear. The
 * confirm test installs a SecurityManager so that System.exit throws instead of ending the JVM,
 * and restores the previous manager in a finally block.
 */
package com.velvinia.wire.exit;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.velvinia.band.callback.FilmExitCallBack;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.DialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The exit dialog from the game's filmExit. */
@RunWith(RobolectricTestRunner.class)
public class ExitGameTest extends GameSession {

    /**
     * Counts onExit calls; each test expects either 0 or 1.
     */
    private int exits;

    private Dialog openExit() throws Exception {
        FilmApi.filmExit(game, new FilmExitCallBack() {
            public void onExit() {
                exits++;
            }
        });
        return waitDialogWith("film_exit_btn_exit");
    }

    @Test
    public void exitShowsTheStandInsCarouselAndCancelOrCloseKeepsTheGame() throws Exception {
        login("exit01", "pass1234");
        routes.carousels.clear();
        // The image URL carries ad=exit so that its fetch can be told apart from other requests
        // for the same icon.
        routes.carousels.add(map("carousel_image", base() + "/site/img/icon.png?ad=exit", "carousel_link", "https://m.portal.example/a"));
        Dialog exit = openExit();
        final ImageView advert = (ImageView) view(exit, "film_exit_img_advert");
        // the carousel of type "0" reached the stand-in and its first picture (the stand-in's 1x1 icon) replaces the
        // laid-out one (48x48), which the advert holds until then
        waitFor(new Callable<Boolean>() {
            // The wait ends only once the tagged image has been requested and the advert holds a
            // bitmap 1 pixel wide.
            public Boolean call() {
                boolean fetched = false;
                for (com.velvinia.stub.server.StubServer.Request r : requests("/site/img/icon.png")) {
                    fetched |= "exit".equals(r.param("ad"));
                }
                return fetched && advert.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                        && ((android.graphics.drawable.BitmapDrawable) advert.getDrawable()).getBitmap().getWidth() == 1;
            }
        });
        assertEquals("0", requests("/site/carousel").get(0).param("type"));
        assertNotNull(advert.getBackground());

        // tapping the advert opens its link
        while (nextStarted(game) != null) {
            // passes over the screens started before
        }
        // The loop just above drains intents started earlier, so the next started intent after
        // this click is the advert's own.
        click(advert);
        Intent open = nextStarted(game);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://m.portal.example/a", open.getDataString());

        click(view(exit, "film_exit_btn_cancel"));
        assertFalse(exit.isShowing());
        assertFalse(DialogManager.getInstance().isExitGameShowing());

        // The dialog is reopened to check the close icon separately from cancel.
        exit = openExit();
        click(view(exit, "film_exit_iv_close"));
        assertFalse(exit.isShowing());

        // the game goes on: still logged in, nothing told of an exit, the game's screen still there
        assertEquals(0, exits);
        assertNotNull(SessionStore.getCurrentUser());
        assertFalse(game.isFinishing());
        assertEquals(0, logouts);
    }

    @Test
    public void withNoCarouselTheAdvertStaysAsLaidOut() throws Exception {
        login("exit02", "pass1234");
        routes.carousels.clear();
        Dialog exit = openExit();
        ImageView advert = (ImageView) view(exit, "film_exit_img_advert");
        // The laid-out drawable is kept so that its identity can be compared after the wait.
        Object laidOut = advert.getDrawable();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !requests("/site/carousel").isEmpty();
            }
        });
        // Gives any late image load 300 ms, then checks that the advert still holds the very same
        // drawable object.
        pass(300);
        assertTrue(exit.isShowing());
        assertSame(laidOut, advert.getDrawable());
    }

    @Test
    public void confirmTearsTheSdkDownAndReachesTheGamesExitCallBack() throws Exception {
        login("exit03", "pass1234");
        Dialog exit = openExit();
        // The current manager is saved so that the finally block can put it back; otherwise later
        // tests would keep running with the trap installed.
        SecurityManager before = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            click(view(exit, "film_exit_btn_exit"));
        } catch (SecurityException expected) {
            // System.exit(0), the last step, stopped here
        } finally {
            System.setSecurityManager(before);
        }
        // The trap recorded exit status 0 before throwing.
        assertEquals(Integer.valueOf(0), trap.status);
        assertEquals(1, exits);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(SessionStore.getCurrentUser());
        assertNull(SessionStore.getSavedUser());
        assertFalse(exit.isShowing());
        assertNull(logoView());
    }

    private static void pass(long ms) throws InterruptedException {
        // Waits for real time to pass, idling the main looper roughly every 20 ms so that posted
        // work keeps running.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Stops System.exit (the exit dialog's last step) so that the test's JVM lives on. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Stays null until checkExit runs.
         */
        Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing stops the exit, and the exception propagates out of the click in the
            // confirm test.
            throw new SecurityException("exit " + status);
        }

        /**
         * The empty overrides allow every other permission check, so only exit is blocked while
         * the trap is installed.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }
}
