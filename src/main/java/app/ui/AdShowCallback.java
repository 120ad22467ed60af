/*
 * Watches one full-screen showing of an app open ad. When it ends, by dismissal or by a failure to
 * show, it clears the manager's ad and showing flag, tells the caller the ad is finished, then
 * asks the manager to load a replacement. AppOpenAdManager.showAdIfAvailable creates one per show
 * and supplies the finished callback and the activity.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdShowCallback extends FullScreenContentCallback {
    public final Activity activity;
    public final AdFinishedCallback callback;
    public final AppOpenAdManager manager;

    public AdShowCallback(AppOpenAdManager appOpenAdManager, AdFinishedCallback adFinishedCallback, Activity activity) {
        this.manager = appOpenAdManager;
        this.callback = adFinishedCallback;
        this.activity = activity;
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdDismissedFullScreenContent() {
        AppOpenAdManager appOpenAdManager = this.manager;
        // Dropping the used ad makes the next loadAd skip its freshness return and request a new
        // one. Clearing showing lets showAdIfAvailable run again.
        appOpenAdManager.appOpenAd = null;
        appOpenAdManager.showing = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        // The caller is released before the reload is requested, so its flow goes on regardless of
        // how the new load ends.
        this.callback.onAdFinished();
        appOpenAdManager.loadAd(this.activity);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        AppOpenAdManager appOpenAdManager = this.manager;
        appOpenAdManager.appOpenAd = null;
        appOpenAdManager.showing = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        this.callback.onAdFinished();
        appOpenAdManager.loadAd(this.activity);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdShowedFullScreenContent() {
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
