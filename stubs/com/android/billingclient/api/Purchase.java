// Stand-in for Play Billing (not served here): a purchase; only BillingClient.setTestPurchase makes one.
package com.android.billingclient.api;

import java.util.List;

/**
 * Always reports PURCHASED, never pending, and holds just a product id, a token and the
 * acknowledged flag.
 */
public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    final String productId;
    final String purchaseToken;
    volatile boolean acknowledged;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return List.of(productId);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
