/*
 * Part of the plain local stand-in for Google Sign-In: the "account chooser". The account is already in the
 * launching intent (see GoogleSignInClient.getSignInIntent); this screen accepts it at once and returns it to the
 * caller's onActivityResult. A host that runs it on a device declares it in its manifest.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LocalSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (getIntent() != null && getIntent().getExtras() != null) {
            result.putExtras(getIntent().getExtras());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
