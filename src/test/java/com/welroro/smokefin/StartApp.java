/*
 * Runs the app end to end as a JUnit test and prints to standard output. The launcher's
 * SplashActivity is set up, and the activity it starts is rebuilt as AppActivity. After three
 * seconds of main-looper time, it prints the navigation host's primary fragment and every visible
 * non-empty text.
 */
package com.welroro.smokefin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import whatbuy.WhatToBuyServer;

/**
 * Not a test: the README's start command. Starts the what-to-buy stand-in server and the app from its
 * launcher activity, follows it to AppActivity, and prints what the screen it lands on shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        WhatToBuyServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        android.app.Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("started " + activity.getClass().getSimpleName());
        // awaitStartedActivity supplies the intent SplashActivity started, and AppActivity is
        // built from it, so that intent's extras reach the new activity.
        activity = Robolectric.buildActivity(AppActivity.class, awaitStartedActivity(activity)).setup().get();
        System.out.println("-> " + activity.getClass().getSimpleName());
        // Three seconds of main-looper time let delayed posts run before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Fragment host = ((AppActivity) activity).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment screen = ((NavHostFragment) host).getChildFragmentManager().getPrimaryNavigationFragment();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible view is skipped with all its children, so text inside a GONE or INVISIBLE
        // container is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
