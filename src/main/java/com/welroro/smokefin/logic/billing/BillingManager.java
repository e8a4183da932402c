/*
 * Facade over two product-specific managers, one for the one-time in-app product and one for the
 * subscription, both injected into fields. Query methods chain them, in-app first, so callers get
 * one combined answer. launchBilling picks the manager by product, and getSkuDetailByProduct
 * searches the details both managers have cached. Static helpers turn Play period strings into
 * display text.
 */
package com.welroro.smokefin.logic.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.welroro.smokefin.R;

import java.util.ArrayList;

import javax.inject.Inject;

public class BillingManager implements BillingImpl {

    @Inject
    SubscriptionManager subscriptionManager;

    @Inject
    PurchaseManager purchaseManager;

    /**
     * Reads the character at index 2 of an ISO 8601 period, which is the unit letter for a
     * one-digit amount: "P1M" gives 'M' and the month string, "P1Y" the year string. Any other
     * character, such as the 'D' in "P3D", yields an empty string.
     */
    public static String getSubscriptionPeriod(Context context, SkuDetails skuDetails) {
        String subscriptionPeriod;
        switch (skuDetails.getSubscriptionPeriod().charAt(2)) {
            case 'Y':
                subscriptionPeriod = context.getString(R.string.year);
                break;
            case 'M':
                subscriptionPeriod = context.getString(R.string.month);
                break;
            case 'W':
                subscriptionPeriod = context.getString(R.string.week);
                break;
            default:
                subscriptionPeriod = "";
        }

        return subscriptionPeriod;
    }

    /**
     * Returns the character at index 1 of the trial period, the first digit of its amount: "P7D"
     * gives '7'. The string must be at least two characters long for charAt to succeed.
     */
    public static char getCountDaysTrialPeriod(SkuDetails skuDetails) {
        return skuDetails.getFreeTrialPeriod().charAt(1);
    }


    /**
     * Empty because both managers arrive through field injection after construction.
     */
    @Inject
    public BillingManager() {

    }

    @Override
    public void checkHistoryUserPurchases(OnSuccessSubscription onSuccessSubscription, OnFailureSubscription onFailureSubscription) {
        // Success comes from any in-app history record. Only an empty in-app history leads to the
        // subscription history, and the failure callback fires only if both are empty.
        purchaseManager.checkHistoryUserPurchases(onSuccessSubscription, () -> subscriptionManager.checkHistoryUserPurchases(onSuccessSubscription, onFailureSubscription));
    }

    @Override
    public void checkUserPurchases(OnSuccessSubscription onSuccessSubscription, OnFailureSubscription onFailureSubscription) {
        // Same chaining over currently owned purchases, so onSuccess fires when either product
        // type holds a PURCHASED item.
        purchaseManager.checkUserPurchases(onSuccessSubscription,
                () -> subscriptionManager.checkUserPurchases(onSuccessSubscription, onFailureSubscription));
    }

    @Override
    public void getInfoPurchasesBySku(OnLoadInfoPurchases onLoadInfoPurchases) {
        // Subscription details load only after in-app details load non-empty, because the in-app
        // callback fires only then. onLoaded therefore means both caches were refreshed, and it
        // never fires if either query returns nothing.
        purchaseManager.getInfoPurchasesBySku(() -> subscriptionManager.getInfoPurchasesBySku(onLoadInfoPurchases));
    }

    @Override
    public void launchBilling(BillingProduct billingProduct, OnRequestSuccessPurchaseListener onRequestSuccessPurchaseListener,
                              OnRequestUserCanceledListener onRequestUserCanceledListener, OnRequestErrorListener onRequestErrorListener) {
        switch (billingProduct) {
            case Subscription:
                subscriptionManager.launchBilling(billingProduct, onRequestSuccessPurchaseListener, onRequestUserCanceledListener, onRequestErrorListener);
                break;
            case Purchase:
                purchaseManager.launchBilling(billingProduct, onRequestSuccessPurchaseListener, onRequestUserCanceledListener, onRequestErrorListener);
                break;
        }
    }

    /**
     * Searches subscription details, then in-app details, for the product's SKU and returns the
     * first match. It returns null when nothing matches, for example before any details have been
     * loaded.
     */
    public SkuDetails getSkuDetailByProduct(BillingProduct billingProduct) {
        ArrayList<SkuDetails> skuDetailsArrayList = new ArrayList<>(subscriptionManager.getArrayListSkuDetailsSubscription());
        skuDetailsArrayList.addAll(purchaseManager.getArrayListSkuDetailsPurchases());

        if (skuDetailsArrayList != null && !skuDetailsArrayList.isEmpty()) {
            for (SkuDetails skuDetails : skuDetailsArrayList) {
                if (skuDetails.getSku().equals(billingProduct.getSku())) {
                    return skuDetails;
                }
            }

        }
        return null;
    }

    public void canceledPurchaseForTesting(OnConsumePurchase onConsumePurchase) {
        purchaseManager.canceledPurchaseForTesting(onConsumePurchase);
    }

    /**
     * Maps each product to the SKU id used in Play queries and matched in getSkuDetailByProduct.
     */
    public enum BillingProduct {
        Subscription("full_version_subscription"),
        Purchase("full_version");

        private String sku;

        BillingProduct(String sku) {
            this.sku = sku;
        }

        public String getSku() {
            return sku;
        }
    }

    public interface OnConsumePurchase {
        void onConsume();
    }

    public interface OnFailureSubscription {
        void onFailure();
    }

    public interface OnSuccessSubscription {
        void onSuccess();
    }

    public interface OnLoadInfoPurchases {
        void onLoaded();
    }

    public interface OnRequestErrorListener {
        void onError();
    }

    public interface OnRequestUserCanceledListener {
        void onUserCanceled();
    }

    public interface OnRequestSuccessPurchaseListener {
        void onSuccessPurchase();
    }

    public interface OnSetupFinished {
        void finished(BillingResult billingResult, BillingClient billingClient);
    }
}
