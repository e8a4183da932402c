/*
 * Decides whether ads may be shown and passes the ad calls to the Appodeal SDK for one Activity.
 * Every init and show path first asks isShowAd, which combines the premium flag with the install
 * time read from UserRepository. Ads therefore stay off for premium users and during the first day
 * after install, and when banners are not allowed they are destroyed instead of shown.
 */
package com.welroro.smokefin.logic.managers;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.welroro.smokefin.R;

import javax.inject.Inject;

public class AppodealManager {

    private static final String API_KEY = "YOUR_APPODEAL_APP_KEY";
    private Activity activity;
    private UserRepository userRepository;

    @Inject
    public AppodealManager(Activity activity, UserRepository userRepository) {
        this.activity = activity;
        this.userRepository = userRepository;
    }

    /**
     * If the install time was never stored it reads as 0, so the difference is the whole current
     * epoch time and this returns true.
     */
    public boolean isPassedOneDay() {
        long timeInstall = userRepository.getTimeInstall();
        long timeNow = System.currentTimeMillis();
        return (timeNow - timeInstall) > UserRepository.DAY_IN_MILLiSECOND;
    }

    public boolean isShowAd() {
        return !userRepository.isPremium() && isPassedOneDay();
    }

    public void init() {
        // The isInitialized check keeps repeated init calls from initializing the SDK again.
        if (isShowAd() && !Appodeal.isInitialized(11)) {
            Appodeal.initialize(activity, API_KEY, 11, true);
        }
    }

    public boolean showInterstitial() {
        if (isShowAd() && Appodeal.isLoaded(3)) {
            Appodeal.show(activity, 3);
            return true;
        }
        return false;
    }

    public void showBanner() {
        if (isShowAd()) {
            Appodeal.show(activity, 8);
        } else {
            destroyBanner();
        }
    }

    public void showBannerWithView() {
        if (isShowAd()) {
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(activity, 64);
        } else {
            destroyBanner();
        }

    }

    public void destroyBanner() {
        Appodeal.destroy(8);
    }


}
