package app.feed;

/**
 * Holds the billing manager for the past-purchases query (c_2 kind 7).
 */
public final class PastPurchasesHandler {
    public final BillingManager billingManager;

    public PastPurchasesHandler(BillingManager billingManager) {
        this.billingManager = billingManager;
    }
}
