// Stand-in for Play Billing (not served here): told the outcome of an acknowledge.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
