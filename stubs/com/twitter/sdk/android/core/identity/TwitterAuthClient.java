/*
 * Stand-in for com.twitter.sdk.android.core.identity.TwitterAuthClient (Twitter Kit), a plain local sign-in
 * stand-in with no network: authorize makes a local session (a user id derived from the provider name and the
 * device, a token pair numbered by a counter and tied to the consumer key) and starts LocalSignInActivity for a
 * result under TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE; the host passes the result to onActivityResult, which
 * calls the callback. Only the members the project calls.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

public class TwitterAuthClient {

    private static final String EXTRA_TOKEN = "com.twitter.sdk.android.local.TOKEN";
    private static final String EXTRA_SECRET = "com.twitter.sdk.android.local.SECRET";
    private static final String EXTRA_USER_ID = "com.twitter.sdk.android.local.USER_ID";
    private static final String EXTRA_USER_NAME = "com.twitter.sdk.android.local.USER_NAME";

    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final TwitterConfig config;
    private Callback<TwitterSession> pending;

    /** Needs Twitter.initialize first. */
    public TwitterAuthClient() {
        this.config = Twitter.getConfig();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null.");
        }
        if (activity.isFinishing()) {
            callback.failure(new TwitterException("Cannot authorize, activity is finishing."));
            return;
        }
        TwitterAuthConfig auth = config.getTwitterAuthConfig();
        if (auth == null || isEmpty(auth.getConsumerKey()) || isEmpty(auth.getConsumerSecret())) {
            callback.failure(new TwitterException("Twitter consumer key and secret are not set."));
            return;
        }
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "twitter:" + activity.getPackageName() + ":" + (device == null ? "device" : device);
        String idHash = hash(seed);
        long userId = Long.parseLong(idHash.substring(0, 15), 16);
        int n = COUNTER.incrementAndGet();
        String token = userId + "-local" + n + hash(auth.getConsumerKey() + ":" + n).substring(0, 24);
        String secret = hash(auth.getConsumerSecret() + ":" + token).substring(0, 40);

        pending = callback;
        Intent intent = new Intent(activity, LocalSignInActivity.class);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_SECRET, secret);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_NAME, "local_" + idHash.substring(0, 8));
        config.getLogger().d("Twitter", "authorize: starting local sign-in");
        activity.startActivityForResult(intent, TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE);
    }

    /** Hands the sign-in screen's result to the callback given to authorize. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        String secret = data == null ? null : data.getStringExtra(EXTRA_SECRET);
        if (resultCode != Activity.RESULT_OK || token == null || secret == null) {
            callback.failure(new TwitterException("Authorize failed, request was canceled."));
            return;
        }
        TwitterSession session = new TwitterSession(new TwitterAuthToken(token, secret),
                data.getLongExtra(EXTRA_USER_ID, 0L), data.getStringExtra(EXTRA_USER_NAME));
        callback.success(new Result<TwitterSession>(session));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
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
