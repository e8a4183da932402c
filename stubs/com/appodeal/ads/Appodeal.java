// Stand-in for the Appodeal ad SDK (an ad service, not rebuilt here): it remembers initialisation
// and which ad types were shown or destroyed; an ad counts as loaded once its type is initialised.
package com.appodeal.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class Appodeal {
    private static int initializedTypes;
    /** The ad types shown and destroyed so far, in order. */
    public static final List<Integer> shown = new ArrayList<>();
    public static final List<Integer> destroyed = new ArrayList<>();

    private Appodeal() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        initializedTypes |= adTypes;
    }

    public static boolean isInitialized(int adTypes) {
        return (initializedTypes & adTypes) == adTypes;
    }

    public static boolean isLoaded(int adTypes) {
        return isInitialized(adTypes);
    }

    public static boolean show(Activity activity, int adTypes) {
        shown.add(adTypes);
        return true;
    }

    public static void setBannerViewId(int viewId) {
        // no banner is drawn here
    }

    public static void destroy(int adTypes) {
        destroyed.add(adTypes);
    }

    /** Test hook: back to a fresh, uninitialised SDK. */
    public static void reset() {
        initializedTypes = 0;
        shown.clear();
        destroyed.clear();
    }
}
