/*
 * Logs named user-interaction events to Firebase Analytics, some with a Bundle of one boolean
 * parameter, and mirrors every event to Logcat. When the injected UserRepository reports
 * isShowAnalytics, each event is also shown as a short Toast. The constructor receives
 * FirebaseAnalytics, while Context and UserRepository are field-injected afterwards. The send
 * methods therefore rely on member injection having run first.
 */
package com.welroro.smokefin.logic.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welroro.smokefin.logic.managers.UserRepository;

import javax.inject.Inject;

public class AnalyticsApplication {
    static final String TAG = "AnalyticsApplication";
    @Inject Context context;
    @Inject UserRepository userRepository;
    private FirebaseAnalytics firebaseAnalytics;

    @Inject
    public AnalyticsApplication(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    private void send(String event, Bundle bundle) {
        firebaseAnalytics.logEvent(event, bundle);
        Log.d(TAG, String.format("%s:%s", event, bundle.toString()));
        // Showing the toast needs a thread with a Looper, such as the main thread.
        if (userRepository.isShowAnalytics()) {
            Toast.makeText(context, String.format("%s : %s ", event, bundle.toString()), Toast.LENGTH_SHORT).show();
        }
    }

    private void send(String event) {
        firebaseAnalytics.logEvent(event, null);
        Log.d(TAG, String.format("%s", event));
        if (userRepository.isShowAnalytics()) {
            Toast.makeText(context, String.format("%s ", event), Toast.LENGTH_SHORT).show();
        }
    }

    public void showBadgeTaped(Boolean isEnable) {
        Bundle bundle = new Bundle();
        // putBoolean takes a primitive, so a null isEnable throws when it is unboxed.
        bundle.putBoolean("isEnable", isEnable);
        send("settings_switch_badge_tap", bundle);
    }

    public void bigButtonTaped() {
        send("main_button_big_tap");
    }

    public void optionMute(Boolean isMuted) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMuted", isMuted);
        send("settings_switch_mute_tap", bundle);
    }

    public void share() {
        send("main_button_share_tap");
    }

    public void whatBuyShowed() {
        send("whatBuy_open");
    }

}
