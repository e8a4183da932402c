// Stand-in for the Google Drive Android API (a cloud drive, not reachable here): one in-memory root
// folder, empty unless a test's own call to addFile puts a file in it.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Drive {
    static final DriveFolder root = new DriveFolder();

    private Drive() {
    }

    public static DriveResourceClient getDriveResourceClient(Context context, GoogleSignInAccount account) {
        return new DriveResourceClient();
    }

    /** Test hook: a file with this title in the root folder. */
    public static void addFile(String title) {
        root.children.add(new Metadata(title));
    }

    /** Test hook: an empty root folder again. */
    public static void reset() {
        root.children.clear();
    }
}
