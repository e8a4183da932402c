/*
 * Common billing operations, implemented by the manager that combines in-app and subscription
 * products and, through the base class, by each product-specific manager. Every result comes back
 * through callbacks, not return values.
 */
package com.welroro.smokefin.logic.billing;

public interface BillingImpl {
    void checkHistoryUserPurchases(BillingManager.OnSuccessSubscription onSuccessSubscription, BillingManager.OnFailureSubscription onFailureSubscription);

    void checkUserPurchases(BillingManager.OnSuccessSubscription onSuccessSubscription, BillingManager.OnFailureSubscription onFailureSubscription);

    void getInfoPurchasesBySku(BillingManager.OnLoadInfoPurchases onLoadInfoPurchases);

    void launchBilling(BillingManager.BillingProduct billingProduct, BillingManager.OnRequestSuccessPurchaseListener onRequestSuccessPurchaseListener,
                       BillingManager.OnRequestUserCanceledListener onRequestUserCanceledListener, BillingManager.OnRequestErrorListener onRequestErrorListener);
}
