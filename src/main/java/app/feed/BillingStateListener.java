package app.feed;

/**
 * Told once the billing connection of a BillingManager is set up (BillingManager.connect).
 */
public interface BillingStateListener {
    void queryRemoveAdsProduct();
}
