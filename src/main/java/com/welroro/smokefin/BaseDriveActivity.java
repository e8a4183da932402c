package com.welroro.smokefin;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveResourceClient;

/**
 * Gives subclasses a Drive client for the signed-in Google account. onDriveClientReady runs once
 * that client exists, either at start or after a sign-in result; without an account it never runs.
 */
public abstract class BaseDriveActivity extends AppCompatActivity {
    protected static final int REQUEST_CODE_SIGN_IN = 0;

    private DriveResourceClient driveResourceClient;

    @Override
    protected void onStart() {
        super.onStart();
        initializeDriveClient();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SIGN_IN && resultCode == RESULT_OK) {
            initializeDriveClient();
        }
    }

    private void initializeDriveClient() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null && driveResourceClient == null) {
            driveResourceClient = Drive.getDriveResourceClient(getApplicationContext(), account);
            onDriveClientReady();
        }
    }

    protected abstract void onDriveClientReady();

    protected DriveResourceClient getDriveResourceClient() {
        return driveResourceClient;
    }
}
