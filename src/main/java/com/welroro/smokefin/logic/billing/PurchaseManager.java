/*
 * Handles the one-time in-app product: loading its SkuDetails, checking owned and past purchases,
 * launching the purchase flow, and consuming purchases for testing. Each public method calls
 * connect with a lambda that runs once the new client's setup ends, so every call opens its own
 * connection. State lives in three lists: the SKU ids to query, the details cached by
 * getInfoPurchasesBySku, and the owned purchases cached by checkUserPurchases. launchBilling
 * depends on the details cache and canceledPurchaseForTesting on the purchases cache, so those
 * loads must succeed first.
 */
package com.welroro.smokefin.logic.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

public class PurchaseManager extends BaseBilling {

    /**
     * Details from the latest non-empty details query; launchBilling uses its first entry.
     */
    private ArrayList<SkuDetails> arrayListSkuDetailsPurchases;
    /**
     * Holds only the in-app product's SKU id, fixed at construction.
     */
    private ArrayList<String> arrayListSkuPurchases;
    /**
     * PURCHASED items from the latest non-empty owned-purchases check.
     */
    private ArrayList<Purchase> listPurchase;

    @Inject
    PurchaseManager(Activity activity) {
        this.arrayListSkuDetailsPurchases = new ArrayList<>();
        this.listPurchase = new ArrayList<>();
        this.arrayListSkuPurchases = new ArrayList<>(Arrays.asList(BillingManager.BillingProduct.Purchase.getSku()));
        this.mActivity = activity;
    }

    /**
     * Returns the live list, so callers see later refreshes and any change they make reaches this
     * manager.
     */
    public ArrayList<SkuDetails> getArrayListSkuDetailsPurchases() {
        return arrayListSkuDetailsPurchases;
    }

    public ArrayList<Purchase> getListPurchase() {
        return listPurchase;
    }

    /**
     * Refreshes owned purchases, then consumes each one with the client that check just connected.
     * onConsume fires once per purchase whatever the consume result. If nothing is owned, the
     * failure branch does nothing and onConsume never fires.
     */
    public void canceledPurchaseForTesting(BillingManager.OnConsumePurchase onConsumePurchase) {
        checkUserPurchases(() -> {
                    for (Purchase purchase : listPurchase) {
                        billingClient.consumeAsync(ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build(), (billingResult, s) -> onConsumePurchase.onConsume());
                    }
                }, () -> {

                }
        );
    }

    /**
     * Any record in the in-app purchase history counts as success and a null or empty list as
     * failure; the result code is not consulted.
     */
    public void checkHistoryUserPurchases(BillingManager.OnSuccessSubscription onSuccessSubscription, BillingManager.OnFailureSubscription onFailureSubscription) {
        connect((billingResult, client) -> {
            client.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (billingResult1, list) -> {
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
            Purchase.PurchasesResult purchasesResult = client.queryPurchases(BillingClient.SkuType.INAPP);
            // Pending purchases are dropped: from one purchased and one pending item only the
            // first is kept, and success fires.
            ArrayList<Purchase> purchasedList = new ArrayList<>();
            if (purchasesResult.getPurchasesList() != null) {
                for (Purchase purchase : purchasesResult.getPurchasesList()) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        purchasedList.add(purchase);
                    }
                }
            }
            // The cache is replaced only on a non-empty result, so a failed check leaves the
            // earlier purchases in place.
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
     * Params are built before connecting. The details cache is replaced and onLoaded fired only
     * for a non-empty result; otherwise nothing is called back.
     */
    public void getInfoPurchasesBySku(BillingManager.OnLoadInfoPurchases onLoadedPurchase) {
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(arrayListSkuPurchases).build();
        connect((billingResult, client) -> {
            client.querySkuDetailsAsync(skuDetailsParams,
                    (billingResult1, skuDetailsList) -> {
                        if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            arrayListSkuDetailsPurchases.clear();
                            arrayListSkuDetailsPurchases.addAll(skuDetailsList);
                            onLoadedPurchase.onLoaded();
                        }
                    });
        });
    }

    public void launchBilling(BillingManager.BillingProduct billingProduct, BillingManager.OnRequestSuccessPurchaseListener
            onRequestSuccessPurchaseListener, BillingManager.OnRequestUserCanceledListener onRequestUserCanceledListener, BillingManager.OnRequestErrorListener onRequestErrorListener) {
        // Uses the listener-taking connect overload so the purchase outcome reaches the three
        // listeners. If the details cache is empty, no flow starts and none of them fires.
        connect((billingResult, client) -> {
            if (!arrayListSkuDetailsPurchases.isEmpty()) {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(arrayListSkuDetailsPurchases.get(0))
                        .build();
                client.launchBillingFlow(mActivity, billingFlowParams);
            }
        }, onRequestSuccessPurchaseListener, onRequestUserCanceledListener, onRequestErrorListener);
    }
}
