/*
 * Part of the plain local stand-in for the SDK maker's Instagram sign-in helper: the sign-in screen. The token is
 * already in the launching intent (see InstagramSdk.authorize); this screen accepts it at once, closes, and hands it
 * to the callback given to InstagramSdk. A host that runs it on a device declares it in its manifest.
 */
package com.ylwl.oauth.instagram;

import android.app.Activity;
import android.os.Bundle;

public class LocalSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
        InstagramSdk.signedIn(getIntent().getStringExtra(InstagramSdk.EXTRA_TOKEN));
    }
}
