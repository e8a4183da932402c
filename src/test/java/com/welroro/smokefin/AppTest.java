package com.welroro.smokefin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.appodeal.ads.Appodeal;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.drive.Drive;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welroro.smokefin.logic.managers.UserRepository;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import toothpick.Toothpick;

/**
 * Runs each test in the app as the manifest starts it (SmokeFinApplication), and afterwards resets
 * what outlives one Robolectric application: Toothpick scopes, the SQLHelper instance, the image
 * loader and the stand-ins' state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void resetStatics() throws Exception {
        Toothpick.reset();
        Field instance = SQLHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ImageLoader.getInstance().destroy();
        BillingClient.reset();
        Appodeal.reset();
        FirebaseAuth.getInstance().signOut();
        FirebaseFirestore.getInstance().clearPersistence();
        GoogleSignIn.signIn(null);
        Drive.reset();
    }

    static UserRepository userRepository() {
        return SmokeFinApplication.getAppScope().getInstance(UserRepository.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
