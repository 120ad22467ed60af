package app.feed;

import com.android.billingclient.api.Purchase;

/**
 * Told when Play has acknowledged a purchase (TaskDispatcher.onAcknowledgePurchaseResponse).
 */
public interface PurchaseUpdateListener {
    void onPurchaseCompleted(Purchase purchase);
}
