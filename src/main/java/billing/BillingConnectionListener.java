package billing;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.dispatch.DispatchTask;
import app.feed.DeletionCallback;
import app.ui.ClickAction;
import app.ui.PurchaseHelper;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.tordaren.androidturbodrive.ActivityCommentDetails;
import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.TurboCoinActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shared listener object; {@code kind} says which role it plays for {@code activity}:
 * 14 post deletion on the details screen (ClickAction), 16 MainActivity's interstitial ad,
 * 20 the coin shop's billing connection (TurboCoinActivity), 23 the daily post counter (prefs).
 */
public final class BillingConnectionListener implements DeletionCallback, MaxAdListener, BillingClientStateListener {
    public final Object activity;
    /** Kind 23: "DailyPostPrefs", set by CreatePostDialog. */
    public SharedPreferences prefs;

    public BillingConnectionListener(int kind) {
        this(null, kind);
    }

    public BillingConnectionListener(Object activity, int kind) {
        this.activity = activity;
    }

    /** Kind 23: a new day starts the PostCount limit again from 0. */
    public void load() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!today.equals(prefs.getString("PostDate", ""))) {
            prefs.edit().putString("PostDate", today).putInt("PostCount", 0).apply();
        }
    }

    /** Kind 14: the post is gone, though its id may stay in the user's list (see DeletionFailureListener). */
    @Override
    public void onComplete() {
        ActivityCommentDetails details = (ActivityCommentDetails) ((ClickAction) this.activity).target;
        Toast.makeText(details, details.getString(R.string.post_deleted), Toast.LENGTH_SHORT).show();
        details.finish();
    }

    /** Kind 14: the post could not be deleted. */
    @Override
    public void onFailed() {
        ActivityCommentDetails details = (ActivityCommentDetails) ((ClickAction) this.activity).target;
        Toast.makeText(details, details.getString(R.string.post_delete_failed), Toast.LENGTH_SHORT).show();
        details.finish();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    /** Kind 16: the next interstitial loads as soon as this one is closed. */
    @Override
    public void onAdHidden(MaxAd ad) {
        ((MainActivity) this.activity).interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    /** Kind 16: loading is tried again after a pause (DispatchTask 15). */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, 15), 5000);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        ((MainActivity) this.activity).interstitialAd.loadAd();
    }

    /** Kind 20: once connected, the coin packs' prices are fetched for the list. */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            TurboCoinActivity turboCoinActivity = (TurboCoinActivity) this.activity;
            ArrayList products = new ArrayList();
            for (String sku : TurboCoinActivity.COIN_SKUS) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType("inapp").build());
            }
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
            turboCoinActivity.billingClient.queryProductDetailsAsync(params, new PurchaseHelper(turboCoinActivity, 0));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
