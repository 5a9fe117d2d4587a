/*
 * Stand-in for com.facebook.CallbackManager (Facebook Android SDK), part of a plain local sign-in stand-in: it
 * routes the host's onActivityResult to the callback registered for that request code.
 * Only the members the project calls.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /** True when a callback was registered for requestCode and handled the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
