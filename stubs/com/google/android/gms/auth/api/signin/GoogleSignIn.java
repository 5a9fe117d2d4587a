/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google Sign-In), a plain local sign-in
 * stand-in: makes clients and reads the local account out of the sign-in result. Only the members the project
 * calls.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** The status code of a sign-in that the user backed out of. */
    static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The account in a sign-in result; a failed task (ApiException) when there is none, as after a cancel. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ID);
        if (id == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_AUTH_CODE));
        return Tasks.forResult(account);
    }
}
