// Stand-in for Google Play Billing's BillingClient (the store can't be reached here): it connects at
// once, offers the products of products.json beside it, and owns nothing. A purchase flow ends
// unpaid (USER_CANCELED) unless a test's own call to setFlowResponse says otherwise.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
    }

    public interface PurchaseHistoryResponseListener {
        void onPurchaseHistoryResponse(BillingResult billingResult, List<Purchase> purchaseHistoryList);
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(BillingResult billingResult);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(BillingResult billingResult, String purchaseToken);
    }

    /** What the store holds for this user; shared by every client, as on a device. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<Purchase> history = new ArrayList<>();
    private static int flowResponse = BillingResponseCode.USER_CANCELED;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: how the next purchase flows end (OK buys the product). */
    public static void setFlowResponse(int responseCode) {
        flowResponse = responseCode;
    }

    /** Test hook: forgets every purchase and makes flows end unpaid again. */
    public static void reset() {
        owned.clear();
        history.clear();
        flowResponse = BillingResponseCode.USER_CANCELED;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Connects at once; like the real client, it reports on the main thread afterwards. */
    public void startConnection(BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> result = new ArrayList<>();
        for (SkuDetails skuDetails : products()) {
            if (skuDetails.getType().equals(params.getSkuType()) && params.getSkusList().contains(skuDetails.getSku())) {
                result.add(skuDetails);
            }
        }
        // The listener is called before this returns, while Play Billing answers asynchronously on
        // the main thread.
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), result);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(ofType(owned, skuType));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), ofType(history, skuType));
    }

    /**
     * No purchase screen is shown, and the listener hears the outcome before this returns. Play
     * Billing shows its own screen and reports to the listener later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(flowResponse);
        if (flowResponse == BillingResponseCode.OK) {
            SkuDetails skuDetails = params.getSkuDetails();
            Purchase purchase = new Purchase(skuDetails.getSku(), skuDetails.getType(), UUID.randomUUID().toString());
            owned.add(purchase);
            history.add(purchase);
            List<Purchase> bought = new ArrayList<>();
            bought.add(purchase);
            listener.onPurchasesUpdated(result, bought);
        } else {
            listener.onPurchasesUpdated(result, null);
        }
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledged = true;
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.getPurchaseToken()));
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.getPurchaseToken());
    }

    private static List<Purchase> ofType(List<Purchase> purchases, String skuType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.type.equals(skuType)) {
                result.add(purchase);
            }
        }
        return result;
    }

    private static List<SkuDetails> products() {
        List<SkuDetails> result = new ArrayList<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("products.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONArray array = new JSONArray(scanner.next());
            for (int i = 0; i < array.length(); i++) {
                result.add(new SkuDetails(array.getJSONObject(i).toString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("products.json of the billing stand-in is unreadable", e);
        }
        return result;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no checks: a null listener or a skipped enablePendingPurchases still gives a
         * client here, while Play Billing's build throws in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
