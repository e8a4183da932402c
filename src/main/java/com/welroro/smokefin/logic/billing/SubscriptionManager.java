/*
 * Subscription counterpart of the in-app manager, running the same steps against SkuType.SUBS and
 * the subscription SKU id. Every public method connects a new client and runs its query or flow in
 * the setup callback. getInfoPurchasesBySku fills the details cache that launchBilling and
 * BillingManager.getSkuDetailByProduct read, and checkUserPurchases refreshes the
 * owned-subscription list.
 */
package com.welroro.smokefin.logic.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

public class SubscriptionManager extends BaseBilling {

    /**
     * Subscription details from the latest non-empty details query; launchBilling uses its first
     * entry.
     */
    private ArrayList<SkuDetails> arrayListSkuDetailsSubscriptions;
    /**
     * Holds only the subscription SKU id, fixed at construction.
     */
    private ArrayList<String> arrayListSkuSubscriptions;
    private ArrayList<Purchase> listPurchase;

    @Inject
    SubscriptionManager(Activity activity) {
        this.arrayListSkuDetailsSubscriptions = new ArrayList<>();
        this.listPurchase = new ArrayList<>();
        this.arrayListSkuSubscriptions = new ArrayList<>(Arrays.asList(BillingManager.BillingProduct.Subscription.getSku()));
        this.mActivity = activity;
    }

    /**
     * Returns the live cache that BillingManager copies when searching by product.
     */
    public ArrayList<SkuDetails> getArrayListSkuDetailsSubscription() {
        return arrayListSkuDetailsSubscriptions;
    }


    /**
     * Any record in the subscription history counts as success and a null or empty list as
     * failure; the result code is not consulted.
     */
    public void checkHistoryUserPurchases(BillingManager.OnSuccessSubscription onSuccessSubscription, BillingManager.OnFailureSubscription onFailureSubscription) {
        connect((billingResult, client) -> {
            client.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, (billingResult1, list) -> {
                if (list != null && !list.isEmpty()) {
                    onSuccessSubscription.onSuccess();
                } else {
                    onFailureSubscription.onFailure();
                }

            });
        });
    }

    public void checkUserPurchases(BillingManager.OnSuccessSubscription onSuccessSubscription, BillingManager.OnFailureSubscription onFailureSubscription) {
        connect((billingResult, client) -> {
            Purchase.PurchasesResult purchasesResult = client.queryPurchases(BillingClient.SkuType.SUBS);
            // Only PURCHASED subscriptions are kept, so a list holding just pending items leads to
            // failure.
            ArrayList<Purchase> purchasedList = new ArrayList<>();
            if (purchasesResult.getPurchasesList() != null) {
                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        purchasedList.add(purchase);
                    }
                }
            }
            // The owned list is replaced only on a non-empty result, so a failed check keeps the
            // earlier subscriptions.
            if (!purchasedList.isEmpty()) {
                listPurchase.clear();
                listPurchase.addAll(purchasedList);
                onSuccessSubscription.onSuccess();
            } else {
                onFailureSubscription.onFailure();
            }
        });
    }

    /**
     * The details cache is replaced and onLoaded fired only when Play returns at least one entry;
     * an empty or null result calls nothing back.
     */
    public void getInfoPurchasesBySku(BillingManager.OnLoadInfoPurchases onLoadedPurchase) {
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.SUBS)
                .setSkusList(arrayListSkuSubscriptions).build();
        connect((billingResult, client) -> {
            client.querySkuDetailsAsync(skuDetailsParams,
                    (billingResult1, skuDetailsList) -> {
                        if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            arrayListSkuDetailsSubscriptions.clear();
                            arrayListSkuDetailsSubscriptions.addAll(skuDetailsList);
                            onLoadedPurchase.onLoaded();
                        }
                    });
        });
    }

    public void launchBilling(BillingManager.BillingProduct billingProduct, BillingManager.OnRequestSuccessPurchaseListener
            onRequestSuccessPurchaseListener, BillingManager.OnRequestUserCanceledListener onRequestUserCanceledListener, BillingManager.OnRequestErrorListener onRequestErrorListener) {
        // Goes through the listener-taking connect overload so the outcome reaches the caller. If
        // the details cache is empty, no flow starts and no listener fires.
        connect((billingResult, client) -> {
            if (!arrayListSkuDetailsSubscriptions.isEmpty()) {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(arrayListSkuDetailsSubscriptions.get(0))
                        .build();
                client.launchBillingFlow(mActivity, billingFlowParams);
            }
        }, onRequestSuccessPurchaseListener, onRequestUserCanceledListener, onRequestErrorListener);
    }
}
