package com.welroro.smokefin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.billingclient.api.BillingClient;
import com.appodeal.ads.Appodeal;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.drive.Drive;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welroro.smokefin.logic.managers.UserRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import toothpick.Toothpick;

/**
 * Runs each test in the app as the manifest starts it (SmokeFinApplication), and afterwards resets
 * what outlives one Robolectric application: Toothpick scopes, the SQLHelper instance, the image
 * loader and the stand-ins' state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Every media player the app makes, to tell whether a sound was played. */
    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void acceptSounds() {
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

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

    /** A sound was started; it may have played to its end and been released since. */
    static boolean soundPlayed() {
        return players.stream().anyMatch(player -> player.getState() == ShadowMediaPlayer.State.STARTED
                || player.getState() == ShadowMediaPlayer.State.END);
    }

    /** The one alarm whose intent has this action. */
    static ScheduledAlarm alarm(String action) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getScheduledAlarms().stream()
                .filter(alarm -> action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                .findFirst().orElseThrow(AssertionError::new);
    }

    /** Another app on the device that handles this intent (a launcher, a chooser). */
    static void installHandlerFor(Intent intent) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.applicationInfo = new ApplicationInfo();
        handler.activityInfo.packageName = handler.activityInfo.applicationInfo.packageName = "other";
        handler.activityInfo.name = "other.Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    /** A mail app on the device, taking any mailto: address. */
    static void installMailApp() throws Exception {
        ComponentName mail = new ComponentName("other", "other.Mail");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    static UserRepository userRepository() {
        return SmokeFinApplication.getAppScope().getInstance(UserRepository.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from its launcher activity, up to its handing over to AppActivity. */
    static Intent launch() throws InterruptedException {
        return awaitStartedActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** The home screen of a user who has filled in the profile, as AppActivity shows it. */
    static AppActivity openHome(float packPrice, int packCount, float budget) {
        UserRepository repository = userRepository();
        repository.setPackPrice(packPrice);
        repository.setCountPack(packCount);
        repository.setBudget(budget);
        repository.setHasProfileData(true);
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static NavController nav(AppActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /** Taps the big button and lets the coin animation run to its end, as drawing frames would. */
    static void tapBigButton(Activity activity) throws InterruptedException {
        MotionLayout home = activity.findViewById(R.id.rlRoot);
        home.findViewById(R.id.fabAddCig).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 200 && home.getProgress() < 1; i++) {
            Thread.sleep(16);
            idle();
            home.draw(canvas);
        }
    }

    /** The next activity that this one starts, waiting (in real time) for work on other threads. */
    static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }
}
