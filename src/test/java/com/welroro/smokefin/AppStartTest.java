/*
 * Checks app start-up end to end: what the application has set up before any screen, and the
 * splash screen that counts sessions, keeps the first install time and hands over to AppActivity.
 * It also follows the first-run screen, whose Start button leads to the profile. Further tests
 * check three things: the splash leaves no Activity bound in the app scope, the first-run helper
 * starts a screen the manifest resolves, and a first session shows the first-run screen even when
 * a profile exists.
 */
package com.welroro.smokefin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vk.sdk.VKSdk;
import com.welroro.smokefin.logic.analytics.AnalyticsApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import toothpick.Toothpick;
import whatbuy.WhatToBuyServer;

public class AppStartTest extends AppTest {

    @Test
    public void launcherOpensTheFirstRunScreenWhichLeadsToTheProfile() throws Exception {
        WhatToBuyServer.start();
        assertTrue(Toothpick.isScopeOpen(SmokeFinApplication.APP_SCOPE));
        assertNotNull(SmokeFinApplication.getAppScope().getInstance(AnalyticsApplication.class));
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(VKSdk.getApiVersion());
        // Pending main-looper work runs first; the token comparison below needs it to have
        // completed.
        idle();
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), userRepository().getPushToken());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = awaitStartedActivity(splash);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, userRepository().getCountSession());
        long installed = userRepository().getTimeInstall();
        assertTrue(installed > 0);
        assertEquals("usd-coffee", SQLHelper.getInstance(splash).getWhatToBuy(5));
        // A second launch must raise the session count to 2 and still keep the install time
        // recorded by the first run.
        launch();
        assertEquals(2, userRepository().getCountSession());
        assertEquals(installed, userRepository().getTimeInstall());

        AppActivity app = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        assertEquals(R.id.firstRunActivity, nav(app).getCurrentDestination().getId());
        View root = app.getWindow().getDecorView();
        View start = root.findViewById(R.id.btnStart);
        // Polls up to 100 times with 50 ms of looper time each, about 5 s in all, because the
        // Start button only becomes visible after delayed work.
        for (int i = 0; i < 100 && start.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.llStarText).getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(R.id.profileActivity, nav(app).getCurrentDestination().getId());
    }

    @Test
    public void theSplashLeavesNoActivityInTheAppScope() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        awaitStartedActivity(splash.get());

        // Taking the splash through to destroy must remove its binding; asking the scope for an
        // Activity afterwards has to throw.
        splash.pause().stop().destroy();

        assertThrows(RuntimeException.class, () -> SmokeFinApplication.getAppScope().getInstance(Activity.class));
    }

    @Test
    public void theFirstRunHelperOpensTheFirstRunScreen() {
        // Robolectric now throws when an activity the manifest does not declare is started, so the
        // helper's intent has to resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppActivity from = Robolectric.buildActivity(AppActivity.class).setup().get();

        FirstRunActivity.start(from);

        // The helper starts the screen for a result, so the intent is taken from the for-result
        // queue.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        AppActivity app = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        assertEquals(R.id.firstRunActivity, nav(app).getCurrentDestination().getId());
    }

    @Test
    public void theFirstSessionShowsTheFirstRunScreenEvenWithAProfile() throws Exception {
        // A profile already exists, but launch() makes this the first session, so the first-run
        // screen must still be shown.
        userRepository().setHasProfileData(true);

        AppActivity app = Robolectric.buildActivity(AppActivity.class, launch()).setup().get();

        assertEquals(R.id.firstRunActivity, nav(app).getCurrentDestination().getId());
    }
}
