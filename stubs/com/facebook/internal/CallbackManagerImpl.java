/*
 * Stand-in for com.facebook.internal.CallbackManagerImpl (Facebook Android SDK), part of a plain local sign-in
 * stand-in: keeps one result handler per request code. Only the members the project calls, plus the
 * registration that LoginManager needs.
 */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    private static final int REQUEST_CODE_BASE = 0xface;

    /** The request codes that the SDK's own screens use, as offsets from one base. */
    public enum RequestCodeOffset {
        Login;

        public int toRequestCode() {
            return REQUEST_CODE_BASE + ordinal();
        }
    }

    /** Handles the activity result for one request code. */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
