/*
 * Stand-in for com.ylwl.oauth.instagram.InstagramSdk, the SDK maker's Instagram sign-in helper, as a plain local
 * sign-in stand-in with no network: authorize signs in a local account (a token numbered by a counter and tied
 * to an id derived from the provider name and the device) and starts LocalSignInActivity with it, which reports it
 * to the callback on the main thread. Only the members the project calls.
 */
package com.ylwl.oauth.instagram;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.ylwl.oauth.instagram.callbacks.InstagramOAuthLoginCall;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

public class InstagramSdk {

    static final String EXTRA_TOKEN = "com.ylwl.oauth.instagram.local.TOKEN";

    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** The callback of the last authorize, until its sign-in screen answers. */
    private static InstagramOAuthLoginCall pending;

    private final Activity activity;
    private final InstagramOAuthLoginCall callback;

    public InstagramSdk(Activity activity, InstagramOAuthLoginCall callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void authorize() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    callback.onInstagramAuthLoginError("activity is finishing");
                    return;
                }
                String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                String userHash = hash("instagram:" + activity.getPackageName() + ":" + (device == null ? "device" : device));
                int n = COUNTER.incrementAndGet();
                String userId = Long.toString(Long.parseLong(userHash.substring(0, 15), 16));
                pending = callback;
                Intent intent = new Intent(activity, LocalSignInActivity.class);
                intent.putExtra(EXTRA_TOKEN, "IGlocal" + n + "." + userId + "." + hash(userHash + ":" + n).substring(0, 32));
                activity.startActivity(intent);
            }
        });
    }

    /** Hands the token the sign-in screen accepted to the callback given to authorize. */
    static void signedIn(String accessToken) {
        InstagramOAuthLoginCall call = pending;
        pending = null;
        if (call != null) {
            call.onInstagramAuthLoginSucess(accessToken);
        }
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
