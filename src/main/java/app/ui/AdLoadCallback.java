/*
 * Receives the result of an app open ad load started by AppOpenAdManager.loadAd and writes it back
 * into that manager's public fields. Both outcomes clear the manager's loading flag, so a later
 * loadAd call can start a new request.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.text.StringFormatter;

public final class AdLoadCallback extends com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdManager manager;

    public AdLoadCallback(AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override // com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.manager.loading = false;
        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
    }

    @Override // com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
    public final void onAdLoaded(AppOpenAd ad) {
        AppOpenAdManager manager = this.manager;
        manager.appOpenAd = ad;
        manager.loading = false;
        // loadAd and showAdIfAvailable compare this stamp with the same clock to decide whether
        // the stored ad is still fresh.
        manager.loadTime = StringFormatter.now();
        Log.d("AppOpenAdManager", "onAdLoaded.");
    }
}
