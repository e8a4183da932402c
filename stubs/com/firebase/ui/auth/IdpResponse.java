// Stand-in for FirebaseUI's sign-in result: it carries what the result intent carries (see AuthUI).
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    public static final String EXTRA_ERROR = "extra_error";
    private final Exception error;

    private IdpResponse(Exception error) {
        this.error = error;
    }

    /** Null when the flow was left without a result, as with the back button. */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return resultIntent == null ? null : new IdpResponse((Exception) resultIntent.getSerializableExtra(EXTRA_ERROR));
    }

    public Exception getError() {
        return error;
    }
}
