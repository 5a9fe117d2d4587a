/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (Google Sign-In), a plain local sign-in
 * stand-in with no network: getSignInIntent makes a local account (an id derived from the provider name and the
 * device, a server auth code numbered by a counter) and returns an intent for LocalSignInActivity, which hands it
 * back to the caller's onActivityResult. Only the members the project calls.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

public class GoogleSignInClient {

    static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.local.ID";
    static final String EXTRA_SERVER_AUTH_CODE = "com.google.android.gms.auth.api.signin.local.SERVER_AUTH_CODE";

    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options != null ? options : GoogleSignInOptions.DEFAULT_SIGN_IN;
    }

    /** The stand-in keeps no signed-in account between sign-ins, so signing out is complete at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    /** The intent to start for a result; the result data carries the local account. */
    public Intent getSignInIntent() {
        String id = localId();
        Intent intent = new Intent(activity, LocalSignInActivity.class);
        intent.putExtra(EXTRA_ID, id);
        if (options.serverClientId != null) {
            intent.putExtra(EXTRA_SERVER_AUTH_CODE, "local-google-code-" + COUNTER.incrementAndGet() + "-"
                    + hash(options.serverClientId + ":" + id).substring(0, 16));
        }
        return intent;
    }

    /** A numeric id that stays the same for this app on this device. */
    private String localId() {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "google:" + activity.getPackageName() + ":" + (device == null ? "device" : device);
        String h = hash(seed);
        return Long.toString(Long.parseLong(h.substring(0, 15), 16));
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.format("%064x", s.hashCode() & 0xffffffffL);
        }
    }
}
