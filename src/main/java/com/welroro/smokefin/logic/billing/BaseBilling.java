/*
 * Shared Google Play Billing plumbing for the in-app and subscription managers. It builds and
 * connects a BillingClient, acknowledges purchases that arrive through the update listener, and
 * hands the connected client to a setup callback. Subclasses set mActivity in their constructors,
 * then call connect with a lambda that runs their query or billing flow once setup ends. Each
 * connect call builds a new client and stores it in billingClient, replacing any earlier one, so
 * that field always holds the latest connection. The overload with three listeners also reports
 * the purchase outcome (success, cancel or error) back to the caller.
 */
package com.welroro.smokefin.logic.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.welroro.smokefin.logic.billing.BillingManager.OnRequestErrorListener;
import com.welroro.smokefin.logic.billing.BillingManager.OnRequestSuccessPurchaseListener;
import com.welroro.smokefin.logic.billing.BillingManager.OnRequestUserCanceledListener;
import com.welroro.smokefin.logic.billing.BillingManager.OnSetupFinished;

abstract class BaseBilling implements BillingImpl {

    /**
     * Context for the client builder and, in subclasses, the activity that hosts the billing flow;
     * it must be set before connect is called.
     */
    Activity mActivity;

    /**
     * Client from the most recent connect call. The update listener reads this field when the
     * callback fires, not when it is built, and subclasses use it after setup.
     */
    BillingClient billingClient;

    /**
     * Connect variant for queries: purchases that arrive through the update listener are still
     * acknowledged, but no outcome is reported to a caller.
     */
    protected void connect(OnSetupFinished onSetupFinished) {
        billingClient = BillingClient.newBuilder(mActivity)
                .setListener((billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
                        if (billingClient != null) {
                            for (Purchase purchase : list) {
                                handlePurchase(billingClient, purchase);
                            }
                        }
                    } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
                    } else {
                    }
                })
                .enablePendingPurchases()
                .build();
        // Setup is asynchronous. Every setup result, success or not, is forwarded with the client,
        // so the callback decides what to do with the response code.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                onSetupFinished.finished(billingResult, billingClient);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Connect variant for purchase flows: after handling the returned purchases it fires exactly
     * one of the three listeners, chosen by the response code. A code of OK with a null list falls
     * through to the error listener.
     */
    protected void connect(OnSetupFinished onSetupFinished, OnRequestSuccessPurchaseListener onRequestSuccessPurchaseListener,
                           OnRequestUserCanceledListener onRequestUserCanceledListener, OnRequestErrorListener onRequestErrorListener) {
        billingClient = BillingClient.newBuilder(mActivity)
                .setListener((billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
                        if (billingClient != null) {
                            for (Purchase purchase : list) {
                                handlePurchase(billingClient, purchase);
                            }
                        }
                        // Fires after every purchase in the list has been passed to
                        // handlePurchase, while the acknowledgements themselves may still be
                        // running asynchronously.
                        onRequestSuccessPurchaseListener.onSuccessPurchase();
                    } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
                        onRequestUserCanceledListener.onUserCanceled();
                    } else {
                        onRequestErrorListener.onError();
                    }
                })
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                onSetupFinished.finished(billingResult, billingClient);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Acknowledges a purchase only when it is PURCHASED and not yet acknowledged, identified by
     * its token; pending or already acknowledged purchases pass through untouched.
     */
    protected void handlePurchase(BillingClient billingClient, Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            });
        }
    }
}
