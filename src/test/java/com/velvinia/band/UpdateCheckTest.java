/*
 * Tests the band's update check, patch check and deep activation against a local StubServer whose
 * BandRoutes can be given an update offer or a published patch. Each test gets a fresh server and
 * host activity, with the channel "gp" placed in the SessionManager config. The first test follows
 * an offered update from its dialog, through a confirmed download, to the install intent and the
 * MD5 of the stored file. The second reads the order of requests in the server log and the
 * activation results passed to the callback. The third follows a patch from its download, to the
 * toast, to DroidFix installing it on the next attach.
 */
package com.velvinia.band;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pudding.fixcore.DroidFix;
import com.velvinia.band.callback.FilmActionCallBack;
import com.velvinia.band.constants.FilmConstants;
import com.velvinia.band.control.UpdateChecker;
import com.velvinia.band.manager.ActionManager;
import com.velvinia.band.manager.SessionManager;
import com.velvinia.band.model.bean.ResultWrapper;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.band.utils.FileUtils;
import com.velvinia.band.view.dialog.UpdataDialog;
import com.velvinia.stub.server.BandRoutes;
import com.velvinia.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * A new StubServer per test; its log lets the tests check which paths were requested and with
     * which parameters.
     */
    private StubServer server;
    private Activity game;

    /**
     * The server starts before anything can make a request; the config's DeepChannel "gp" is the
     * value the patch test later finds as the request's deepChannel parameter.
     */
    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> config = new HashMap<>();
        config.put("DeepChannel", "gp");
        SessionManager.getInstance().setConfig(game, config);
    }

    /**
     * Removes the update offer and the published patch, so that the next test's check finds
     * neither.
     */
    @After
    public void tearDown() {
        BandRoutes.clearUpdate();
        BandRoutes.clearPatch();
        server.stop();
    }

    @Test
    public void offeredUpdateShowsTheReadmeAndDownloadsTheCheckedFile() throws Exception {
        // The offered package content; offerUpdate returns its MD5, which names the downloaded
        // file and is checked against that file's contents.
        byte[] apk = new byte[200000];
        apk[7] = 42;
        final String md5 = BandRoutes.offerUpdate("2.0", "New levels", apk);
        // no AppVersion in the config: the check sends the versionName of the app's manifest
        new UpdateChecker(game).checkUpdate(null, FilmApi.getAppVersion(), "gp");
        BandTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The check answers on another thread, so the test polls until an UpdataDialog is
                // the latest dialog.
                return ShadowDialog.getLatestDialog() instanceof UpdataDialog;
            }
        });
        // Kept so the second check can be seen to bring up a different dialog.
        final Dialog first = ShadowDialog.getLatestDialog();
        // checked again while the offer shows: the second offer takes its place and stays up
        new UpdateChecker(game).checkUpdate(null, FilmApi.getAppVersion(), "gp");
        BandTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != first;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs what is pending on the main looper, so any dismissal or show still queued by the
        // second check has happened before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // The readme text of the offer appears in the dialog's content view.
        assertEquals("New levels", ((TextView) dialog.findViewById(id("film_updata_content"))).getText().toString());
        // the update is forced: back leaves the dialog open, its own button goes on
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(id("film_updata_download")).performClick();
        // not on Wi-Fi: the player confirms the download
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // getNextStartedActivity hands out each intent only once, so the poll stores what it takes
        // instead of calling it again after the wait.
        final Intent[] install = new Intent[1];
        BandTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                install[0] = shadowOf(game).getNextStartedActivity();
                return install[0] != null;
            }
        });
        // The install request views the file as an Android package archive.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download is stored under the app's external Documents folder as
        // FilmDownload/<md5>.apk, so its name depends on the offered content.
        File file = new File(game.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "FilmDownload/" + md5 + ".apk");
        // A matching MD5 shows that the whole file was written, not just that it exists.
        assertEquals(md5, FileUtils.getFileMd5(file));
    }

    @Test
    public void withoutAnUpdateThePatchCheckRunsAndTheDeepActivationIsReported() throws Exception {
        // Each callback adds two entries, its code and then its result, so 2 entries mean one
        // callback and 4 mean two.
        final List<Object> results = new ArrayList<>();
        FilmActionCallBack collect = new FilmActionCallBack() {
            public void onActionResult(int code, Object result) {
                results.add(code);
                results.add(result);
            }
        };
        // No update is offered in this test, and activate gets app version "1.0" and channel "gp".
        ActionManager.getInstance().activate(game, collect, "1.0", "gp");
        BandTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.size() == 2;
            }
        });
        // 1 is the code this activation reports on success.
        assertEquals(1, results.get(0));
        // The newest logged request is the patch check, so it ran after the update check and
        // carries the channel as deepChannel.
        assertEquals("/band/patch", server.log.get(server.log.size() - 1).path);
        assertEquals("gp", server.log.get(server.log.size() - 1).param("deepChannel"));

        // The same collector is reused, so the deep activation's code and result land at indexes 2
        // and 3.
        ActionManager.getInstance().activateDeep(game, collect);
        BandTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.size() == 4;
            }
        });
        assertEquals(1, results.get(2));
        // The result is a ResultWrapper whose data map says this was the first activation.
        assertTrue((Boolean) ((java.util.Map) ((ResultWrapper) results.get(3)).getData()).get("firstActivation"));
    }

    @Test
    public void aPublishedPatchIsDownloadedIntoItsVersionsFolderAndInstalledOnTheNextStart() throws Exception {
        // the wire's channel module tells the SDK's fix version (1.8); the app's first start with hot fix on
        BandTestSupport.listModules("com.velvinia.wire.sdk.FilmChannel", 6);
        Application app = game.getApplication();
        FilmApi.filmAppAttachBaseContext(app, app);
        byte[] patch = new byte[5000];
        patch[3] = 7;
        // Publishes patch version 1.9; the returned MD5 is checked against the file stored on the
        // device.
        String md5 = BandRoutes.publishPatch("1.9", patch);
        final List<Object> results = new ArrayList<>();
        ActionManager.getInstance().activate(game, new FilmActionCallBack() {
            public void onActionResult(int code, Object result) {
                results.add(code);
            }
        }, "1.0", "gp");
        BandTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.size() == 1;
            }
        });
        assertEquals(1, results.get(0));
        // The patch is stored in internal storage under film_patch/<version>/ with the fixed name
        // FilmConstants.YD_FIX_NAME.
        File fix = new File(game.getFilesDir(), "film_patch/1.9/" + FilmConstants.YD_FIX_NAME);
        assertEquals(md5, FileUtils.getFileMd5(fix));
        // The success toast is read from the string resource film_jhjava_fix_success, so the check
        // follows the app's current text.
        assertEquals(game.getString(game.getResources().getIdentifier("film_jhjava_fix_success", "string",
                game.getPackageName())), ShadowToast.getTextOfLatestToast());
        // the next start hands it to DroidFix
        FilmApi.filmAppAttachBaseContext(app, app);
        // After the second attach, DroidFix reports the downloaded file as its installed patch.
        assertEquals(fix, DroidFix.getInstalledPatch());
    }

    /**
     * Resolves an id by name in the game's package; 0 if there is no such id.
     */
    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }
}
