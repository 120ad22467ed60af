// Stand-in for Play Billing (not served here): no store, so every flow ends unpaid unless a test's own call set a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Talks to no store: startConnection reports OK at once, details come back for every asked id,
 * even unknown ones, and launchBillingFlow shows nothing and reports USER_CANCELED unless
 * setTestPurchase queued a purchase for one of its products, which it then delivers with OK,
 * whereas Play Billing shows its purchase screen. Purchases live in static lists shared by every
 * client, queryPurchasesAsync returns all owned ones whatever the product type, and an unknown
 * token gives ITEM_NOT_OWNED.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /** Purchases a test has set; the next billing flow for the product delivers one. */
    static final List<Purchase> pending = new ArrayList<>();
    /** Delivered purchases that are not consumed. */
    static final List<Purchase> owned = new ArrayList<>();

    /** For tests only: the next billing flow for productId ends in this purchase. */
    public static synchronized Purchase setTestPurchase(String productId) {
        Purchase purchase = new Purchase(productId, UUID.randomUUID().toString());
        pending.add(purchase);
        return purchase;
    }

    /** For tests only: forgets every purchase. */
    public static synchronized void resetTestPurchases() {
        pending.clear();
        owned.clear();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId));
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase bought = null;
        synchronized (BillingClient.class) {
            for (Purchase purchase : pending) {
                if (params.productIds().contains(purchase.productId)) {
                    bought = purchase;
                    break;
                }
            }
            if (bought != null) {
                pending.remove(bought);
                owned.add(bought);
            }
        }
        List<Purchase> list = bought == null ? null : List.of(bought);
        BillingResult result = new BillingResult(bought == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK);
        main.post(() -> listener.onPurchasesUpdated(result, list));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list;
        synchronized (BillingClient.class) {
            list = new ArrayList<>(owned);
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        synchronized (BillingClient.class) {
            owned.remove(purchase);
        }
        main.post(() -> responseListener.onConsumeResponse(known(purchase), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = find(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(known(purchase)));
    }

    private static synchronized Purchase find(String token) {
        for (Purchase purchase : owned) {
            if (purchase.purchaseToken.equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult known(Purchase purchase) {
        return new BillingResult(purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
