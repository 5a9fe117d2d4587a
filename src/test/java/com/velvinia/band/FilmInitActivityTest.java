/*
 * Drives FilmApi.filmAuth from a bare host activity with no module listed, then plays the guide
 * screen that the call starts. The guide is built from the intent the host recorded, so the test
 * can check that its background and logo are drawn and see the permission request it makes.
 * Granting that request lets auth go on to its outcome, which reaches the callback below. The
 * callback writes into a one-slot array that the waits poll; the test expects the result "failed"
 * and a finishing guide.
 */
package com.velvinia.band;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.velvinia.band.callback.FilmInitCallBack;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.band.view.activity.FilmInitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilmInitActivityTest {

    @Test
    public void guideAsksThePermissionsThenReportsAuthFailedWithoutAnAuthModule() throws Exception {
        // Sets up the case the test name describes: the module listing is empty, so no auth module
        // can be bound.
        BandTestSupport.listModules(null);
        // Attaches the SDK to the application before filmAuth, as a host's Application would at
        // start.
        FilmApi.filmAppAttachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array, because the anonymous callback can only capture effectively final
        // locals; the callback writes it and the later wait reads it.
        final String[] result = new String[1];
        HashMap<String, String> config = new HashMap<>();
        config.put("Screentype", "1");
        FilmApi.filmAuth(game, config, new FilmInitCallBack() {
            public void onAuthSuccess() {
                result[0] = "success";
            }

            public void onAuthFailed() {
                result[0] = "failed";
            }
        });
        // Robolectric only records the start instead of launching, so the guide is built from the
        // intent that filmAuth left on the host.
        Intent intent = shadowOf(game).getNextStartedActivity();
        final FilmInitActivity guide = Robolectric.buildActivity(FilmInitActivity.class, intent).setup().get();

        View root = guide.findViewById(id(guide, "film_auth_rootlayout"));
        assertNotNull(root.getBackground());
        assertNotNull(((ImageView) guide.findViewById(id(guide, "film_auth_logo"))).getDrawable());
        // The request may come from work posted to the looper, so the test polls until the shadow
        // records it.
        BandTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(guide).getLastRequestedPermission() != null;
            }
        });
        ShadowActivity.PermissionsRequest asked = shadowOf(guide).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        assertEquals(1985, asked.requestCode);

        // Answers with the same request code and permissions that the guide asked with; only then
        // does the guide go on to the auth result.
        guide.onRequestPermissionsResult(1985, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        BandTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
        assertEquals("failed", result[0]);
        assertTrue(guide.isFinishing());
    }

    /**
     * Looks up an id by its resource name in the app's package; an unknown name gives 0.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }
}
