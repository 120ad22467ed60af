/*
 * Receives Play Billing callbacks for the coin shop. As a product details listener, mode 2 opens
 * the purchase flow for a product and any other mode loads the price list into the activity's
 * coinItems. As a purchases listener it consumes every purchase in a successful update and hands
 * each one to TaskDispatcher mode 3. After the price list is filled, DispatchTask mode 16 is
 * posted to the UI thread.
 */
package app.ui;

import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.tordaren.androidturbodrive.TurboCoinActivity;

import app.adapter.RewardItem;
import app.core.TaskDispatcher;
import app.dispatch.DispatchTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PurchaseHelper implements PurchasesUpdatedListener, ProductDetailsResponseListener {
    public final int mode;
    public final TurboCoinActivity activity;

    public PurchaseHelper(TurboCoinActivity turboCoinActivity, int i) {
        this.mode = i;
        this.activity = turboCoinActivity;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
        TurboCoinActivity turboCoinActivity = this.activity;
        ArrayList arrayList;
        switch (this.mode) {
            case 2: {
                String[] skus = TurboCoinActivity.COIN_SKUS;
                if (!productDetailsList.isEmpty()) {
                    // start the purchase flow for the first returned product
                    ProductDetails productDetails = (ProductDetails) productDetailsList.get(0);
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails).build())).build();
                    // launchBillingFlow only opens Play's purchase screen; the outcome arrives
                    // later in onPurchasesUpdated.
                    turboCoinActivity.billingClient.launchBillingFlow(turboCoinActivity, billingFlowParams);
                } else {
                    Toast.makeText(turboCoinActivity, "Produk tidak ditemukan", 0).show();
                }
                return;
            }
            default: {
                String[] skus = TurboCoinActivity.COIN_SKUS;
                if (billingResult.getResponseCode() == 0 && productDetailsList != null) {
                    arrayList = turboCoinActivity.coinItems;
                    // The list is cleared and refilled in the order Play returned the products, so
                    // a reload does not duplicate entries.
                    arrayList.clear();
                    Iterator it = productDetailsList.iterator();
                    while (it.hasNext()) {
                        ProductDetails productDetails = (ProductDetails) it.next();
                        // getOneTimePurchaseOfferDetails is used without a null check, so each
                        // queried product must be a one-time product.
                        String formattedPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                        String productId = productDetails.getProductId();
                        int i = 0;
                        // Known product ids map to a coin amount and any other id leaves it at 0.
                        // For example, coin_500 gives the title Paket Turbo 500 and a koinAmount
                        // of 500, while an unknown id gives Paket Turbo 0.
                        switch (productId) {
                            case "coin_100":
                                i = 100;
                                break;
                            case "coin_500":
                                i = 500;
                                break;
                            case "coin_1000":
                                i = 1000;
                                break;
                            case "coin_2500":
                                i = 2500;
                                break;
                        }
                        String title = "Paket Turbo " + i;
                        String sku = productDetails.getProductId();
                        RewardItem rewardItem = new RewardItem();
                        rewardItem.title = title;
                        rewardItem.koinAmount = i;
                        // Play's localized price goes into subtitle and the product id into
                        // footer.
                        rewardItem.subtitle = formattedPrice;
                        rewardItem.footer = sku;
                        arrayList.add(rewardItem);
                    }
                    turboCoinActivity.runOnUiThread(new DispatchTask(turboCoinActivity, 16));
                    return;
                }
                // A non-zero response code or a null list leaves coinItems untouched and only
                // shows the toast.
                Toast.makeText(turboCoinActivity, "Gagal memuat harga dari Play Store", 0).show();
                return;
            }
        }
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        String[] skus = TurboCoinActivity.COIN_SKUS;
        TurboCoinActivity turboCoinActivity = this.activity;
        // Only response code 0 is handled; cancellations and errors end here without any message.
        if (billingResult.getResponseCode() == 0 && list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                // Consuming lets the same coin product be bought again, and TaskDispatcher mode 3
                // receives the activity and the purchase to handle the consume result.
                turboCoinActivity.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new TaskDispatcher(3, turboCoinActivity, purchase));
            }
        }
    }
}
