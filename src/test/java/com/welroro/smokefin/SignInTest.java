/*
 * Checks sign-in and messaging wiring under Robolectric. Two tests build TestingActivity, take the
 * sign-in intent it starts for a result, and feed a result back; they then read the user
 * repository and the AUTH log. Another sets a signed-in Google account and a Drive file before
 * starting SplashActivity. The last checks that the manifest routes the messaging action to
 * FirebaseNotifications, then calls it directly.
 */
package com.welroro.smokefin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.drive.Drive;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.welroro.smokefin.logic.FirebaseNotifications;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The sign-in test screen, the Drive check behind the launcher, and push tokens. */
public class SignInTest extends AppTest {

    private static ShadowActivity.IntentForResult startTestingScreen(TestingActivity screen) {
        // Takes the next activity started for a result, so it must run before anything else starts
        // one. The intent it returns is the one receiveResult must be given to reach the screen.
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AuthUI.ACTION_SIGN_IN, signIn.intent.getAction());
        return signIn;
    }

    @Test
    public void testingScreenStoresTheSignedInEmail() {
        TestingActivity screen = Robolectric.buildActivity(TestingActivity.class).setup().get();
        ShadowActivity.IntentForResult signIn = startTestingScreen(screen);
        // The account is signed in before the result arrives, and the result intent carries no
        // email, so the stored id comes from this sign-in.
        FirebaseAuth.getInstance().signIn("ann@example.com");

        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());

        assertEquals("ann@example.com", userRepository().getUniqueUserId());
    }

    @Test
    public void testingScreenLogsAFailedSignIn() {
        TestingActivity screen = Robolectric.buildActivity(TestingActivity.class).setup().get();
        ShadowActivity.IntentForResult signIn = startTestingScreen(screen);

        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(IdpResponse.EXTRA_ERROR, new Exception("no network")));

        assertTrue(ShadowLog.getLogsForTag("AUTH").get(0).msg.contains("no network"));
        // A failed sign-in leaves the unique user id as an empty string.
        assertEquals("", userRepository().getUniqueUserId());
    }

    @Test
    public void launcherLooksForTheDataFileOnTheSignedInDrive() {
        GoogleSignIn.signIn("ann@example.com");
        Drive.addFile("smokefin_data.json");

        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();

        // Passes only if some SplashActivity log line equals the file name followed by " found".
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").stream().anyMatch(log -> log.msg.equals("smokefin_data.json found")));
    }

    @Test
    public void newPushTokensReachTheMessagingService() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(BuildConfig.APPLICATION_ID);
        // resolveService with flags 0 looks in the merged manifest. The messaging action, limited
        // to the app's own package, must resolve to FirebaseNotifications.
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        assertEquals(FirebaseNotifications.class.getName(), service.serviceInfo.name);

        Robolectric.buildService(FirebaseNotifications.class).create().get().onNewToken("token-1");

        assertTrue(FirebaseMessagingService.newTokens.contains("token-1"));
    }
}
