/*
 * Drives the settings screen of AppActivity under Robolectric. openSettings reaches the screen
 * from the home screen, and click and check act on its views. The tests then assert on shared
 * preferences, the user repository, started intents, dialogs and the navigation destination.
 * Billing tests first choose with BillingClient.setFlowResponse how purchase flows end. A purchase
 * stays in BillingClient's static store, so a home screen opened later in the same test still
 * finds it.
 */
package com.welroro.smokefin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.welroro.smokefin.di.modules.BillingModule;
import com.welroro.smokefin.logic.billing.BillingManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import toothpick.Toothpick;

public class SettingsTest extends AppTest {

    /** The settings screen, opened with the navigation button of the home screen's toolbar. */
    static AppActivity openSettings() {
        AppActivity app = openHome(100, 20, 100);
        Toolbar toolbar = app.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked, not just the first. The navigation
        // button is one of them, so another image button added to the toolbar would be clicked as
        // well.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        return app;
    }

    /**
     * Each click is followed by idle, so callers can assert on the result right away.
     */
    private static void click(AppActivity app, int id) {
        app.findViewById(id).performClick();
        idle();
    }

    /**
     * Unlike click, no idle follows. The tests that assert straight after check rely on the
     * switch's listener acting within setChecked.
     */
    private static void check(AppActivity app, int id) {
        ((CompoundButton) app.findViewById(id)).setChecked(true);
    }

    @Test
    public void switchesAreStoredAndSavingDataStartsSignIn() {
        AppActivity app = openSettings();
        assertEquals(R.id.settingsActivity, nav(app).getCurrentDestination().getId());

        check(app, R.id.swMute);
        check(app, R.id.swBadges);
        check(app, R.id.swSaveData);

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(SettingsNewActivity.MUTE, false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(SettingsNewActivity.BADGE, false));
        assertTrue(FirebaseAnalytics.getInstance(app).events.contains("settings_switch_mute_tap"));
        assertTrue(userRepository().isRemoteSaveData());
        // Turning on saved data both sets the repository flag and starts the sign-in flow for a
        // result; this takes that started intent.
        Intent signIn = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(AuthUI.ACTION_SIGN_IN, signIn.getAction());
    }

    @Test
    public void rowsRateGiveFeedbackClearDataAndEditTheProfile() throws Exception {
        installHandlerFor(new Intent(Intent.ACTION_CHOOSER));
        // A cigarette is stored through a home screen opened first, so clearing data below has a
        // row to delete.
        SQLHelper.getInstance(openHome(100, 20, 100)).addCig(5);
        AppActivity app = openSettings();

        click(app, R.id.llRate);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        // with no mail app on the device, feedback opens nothing
        click(app, R.id.llFeedback);
        assertNull(shadowOf(app).getNextStartedActivity());
        installMailApp();
        click(app, R.id.llFeedback);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());
        // Clearing asks first; only the dialog's positive button deletes, and idle lets that
        // finish before the rows are counted.
        click(app, R.id.llClearData);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, SQLHelper.getInstance(app).getCigaretteItems().size());

        click(app, R.id.llEditProfile);
        assertEquals(R.id.profileActivity, nav(app).getCurrentDestination().getId());
    }

    @Test
    public void longPressOnFeedbackResetsTheTrial() {
        AppActivity app = openSettings();
        Utils.setTrial(app);

        app.findViewById(R.id.llFeedback).performLongClick();

        assertFalse(Utils.wasTrial(app));
    }

    @Test
    public void onlyTenQuickTapsOnTheProfileImageOpenDebugSettings() {
        AppActivity app = openSettings();
        // Nine taps, then one second of main-looper time, then a tenth tap. The screen stays on
        // settings, so the pause starts the count over and the tenth tap counts as one.
        for (int i = 0; i < 9; i++) {
            click(app, R.id.imgProfile);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(app, R.id.imgProfile);
        assertEquals(R.id.settingsActivity, nav(app).getCurrentDestination().getId());

        // Nine more taps join the one after the pause, making ten without a break, which opens the
        // debug settings.
        for (int i = 0; i < 9; i++) {
            click(app, R.id.imgProfile);
        }
        assertEquals(R.id.debugSettingsActivity, nav(app).getCurrentDestination().getId());
    }

    @Test
    public void storePricesAreShownAndBuyingMakesThePremium() {
        BillingClient.setFlowResponse(BillingClient.BillingResponseCode.OK);
        AppActivity app = openSettings();
        // Both texts come from products.json, which BillingClient reads for querySkuDetailsAsync.
        assertEquals("$4.99", ((TextView) app.findViewById(R.id.tvFullPrice)).getText());
        assertEquals("$0.99 a month, first 3 days free", ((TextView) app.findViewById(R.id.tvSubscription)).getText());

        // With flows set to end OK, the purchase is made and reported to the listener within
        // click, so premium and the hidden card need no further waiting.
        click(app, R.id.cvPurchase);

        assertTrue(userRepository().isPremium());
        assertEquals(View.GONE, app.findViewById(R.id.cvFullVer).getVisibility());
        // the home screen's purchase check finds what was bought
        userRepository().setSubscription(false);
        openHome(100, 20, 100);
        assertTrue(userRepository().isSubscription());
    }

    @Test
    public void premiumUsersSeeNoPurchaseCard() {
        userRepository().setDebugPremium(true);
        assertEquals(View.GONE, openSettings().findViewById(R.id.cvFullVer).getVisibility());
    }

    @Test
    public void debugSettingsConsumeTheTestPurchaseAndStoreTheirSwitches() {
        BillingClient.setFlowResponse(BillingClient.BillingResponseCode.OK);
        AppActivity app = openSettings();
        click(app, R.id.cvPurchase);
        for (int i = 0; i < 10; i++) {
            click(app, R.id.imgProfile);
        }

        // Clearing the purchase removes it from BillingClient's owned list, and the dialog it
        // showed is closed again once idle returns.
        click(app, R.id._clearPurchase);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        check(app, R.id._isShowAnalytics);
        check(app, R.id._isPremium);
        click(app, R.id._getPushToken);

        assertTrue(userRepository().isShowAnalytics());
        assertTrue(userRepository().isDebugPremium());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(userRepository().getPushToken(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the store no longer holds the purchase: the home screen's check takes the premium back
        openHome(100, 20, 100);
        assertFalse(userRepository().isSubscription());
    }

    @Test
    public void purchaseFlowsEndInSuccessCancelOrError() {
        AppActivity app = openHome(100, 20, 100);
        // The BillingManager comes from a scope opened under the app scope, keyed by this test and
        // given a BillingModule built on the home activity.
        BillingManager billing = Toothpick.openScopes(SmokeFinApplication.APP_SCOPE, this)
                .installModules(new BillingModule(app)).getInstance(BillingManager.class);
        // Purchase info is requested once, and the looper is idled, before any flow is launched.
        billing.getInfoPurchasesBySku(() -> { });
        idle();
        List<String> outcomes = new ArrayList<>();
        int[] responses = {BillingClient.BillingResponseCode.OK, BillingClient.BillingResponseCode.USER_CANCELED, BillingClient.BillingResponseCode.ERROR};

        for (BillingManager.BillingProduct product : BillingManager.BillingProduct.values()) {
            for (int response : responses) {
                BillingClient.setFlowResponse(response);
                billing.launchBilling(product, () -> outcomes.add("paid"), () -> outcomes.add("canceled"), () -> outcomes.add("error"));
                idle();
            }
        }

        // Three responses per product, in the order OK, USER_CANCELED, ERROR, give paid, canceled,
        // error each time. Six entries mean the loop ran over two BillingProduct values.
        assertEquals(Arrays.asList("paid", "canceled", "error", "paid", "canceled", "error"), outcomes);
    }
}
