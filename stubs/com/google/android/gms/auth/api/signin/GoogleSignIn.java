// Stand-in for Google Sign-In (a sign-in service, not rebuilt here): no account is signed in
// unless a test's own call to signIn says so.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    /** Test hook: signs an account with this e-mail in, or out with null. */
    public static void signIn(String email) {
        account = email == null ? null : new GoogleSignInAccount(email);
    }
}
