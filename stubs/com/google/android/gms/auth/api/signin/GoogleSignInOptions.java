/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Google Sign-In), part of a plain local
 * Google sign-in stand-in. Only the members the project calls.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean email;

    private GoogleSignInOptions(String serverClientId, boolean email) {
        this.serverClientId = serverClientId;
        this.email = email;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean email;

        public Builder(GoogleSignInOptions base) {
            if (base != null) {
                this.serverClientId = base.serverClientId;
                this.email = base.email;
            }
        }

        /** Asks for a one-time code for the game's server, made for serverClientId. */
        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            this.email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, email);
        }
    }
}
