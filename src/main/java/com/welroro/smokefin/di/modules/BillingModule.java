/*
 * Binds the given Activity for injection and declares PurchaseManager, SubscriptionManager and
 * BillingManager as singletons of the Toothpick scope this module is installed in. Each is
 * therefore created once there and shared by everything resolved from that scope.
 */
package com.welroro.smokefin.di.modules;

import android.app.Activity;

import com.welroro.smokefin.logic.billing.BillingManager;
import com.welroro.smokefin.logic.billing.PurchaseManager;
import com.welroro.smokefin.logic.billing.SubscriptionManager;

import toothpick.config.Module;

public final class BillingModule extends Module {
    public BillingModule(Activity activity) {
        bind(Activity.class).toInstance(activity);
        bind(PurchaseManager.class).singleton();
        bind(SubscriptionManager.class).singleton();
        bind(BillingManager.class).singleton();
    }
}
