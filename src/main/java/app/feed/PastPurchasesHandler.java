package app.feed;

/**
 * Holds the billing manager for the past-purchases query (SignInAndPurchasesCallback kind 7).
 */
public final class PastPurchasesHandler {
    public final BillingManager billingManager;

    public PastPurchasesHandler(BillingManager billingManager) {
        this.billingManager = billingManager;
    }
}
