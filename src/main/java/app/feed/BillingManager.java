package app.feed;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import app.coordinator.TaggedWrapper;
import app.core.TaskDispatcher;

/**
 * Play Billing wrapper. "Ads removed" (premium) is billing_prefs/ads_removed, which only Play
 * results write: the restore query at start (TaskDispatcher kind 22) and an acknowledged
 * remove-ads purchase (AdsPreferenceListener.onPurchaseCompleted).
 */
public final class BillingManager implements PurchasesUpdatedListener, PurchasesResponseListener {
    public final Context context;
    public final FirebaseAnalytics analytics;
    public final BillingClient billingClient;
    public PurchaseUpdateListener purchaseListener;
    public BillingStateListener stateListener;
    public boolean connected;

    public BillingManager(Context context) {
        this.context = context;
        this.analytics = FirebaseAnalytics.getInstance(context);
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        // TaggedWrapper calls queryPurchases() once the connection is set up.
        this.billingClient.startConnection(new TaggedWrapper(this, 0));
    }

    public final boolean isAdsRemoved() {
        return this.context.getSharedPreferences("billing_prefs", 0).getBoolean("ads_removed", false);
    }

    public final boolean isPremium() {
        return isAdsRemoved();
    }

    public final boolean isAdFree() {
        return isAdsRemoved();
    }

    /** Read into PostAdapter.hasAds, where true means that no ad rows are inserted. */
    public final boolean shouldShowAds() {
        return isAdsRemoved();
    }

    /** True once the billing connection is up. */
    public final boolean isReady() {
        return this.billingClient.isReady();
    }

    /** The listener is told when the connection is set up, or at once if it already is. */
    public final void connect(BillingStateListener listener) {
        this.stateListener = listener;
        if (this.connected) {
            listener.queryRemoveAdsProduct();
        }
    }

    /** Runs when the connection is set up: tells the listener and acknowledges open purchases. */
    public final void queryPurchases() {
        this.connected = true;
        if (this.stateListener != null) {
            this.stateListener.queryRemoveAdsProduct();
        }
        this.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), this);
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        onPurchasesUpdated(billingResult, list);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() != 0 || list == null) {
            Log.d("BillingManager", "No purchases: " + billingResult.getResponseCode());
            return;
        }
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                this.billingClient.acknowledgePurchase(params, new TaskDispatcher(0, this, purchase));
            }
        }
    }
}
