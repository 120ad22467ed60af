/*
 * Keeps at most one preloaded app open ad, loads a new one on demand and shows it while it is
 * fresh. State lives in public fields that AdLoadCallback and AdShowCallback write back: loading
 * guards against parallel requests, loadTime stamps a successful load, and showing blocks a second
 * show. The intended order is loadAd early, then showAdIfAvailable later with a callback that runs
 * when the ad is over or when none was ready.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tordaren.androidturbodrive.App;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.text.StringFormatter;

public final class AppOpenAdManager {
    public final App app;
    public AppOpenAd appOpenAd;
    public boolean loading;
    public long loadTime;
    public boolean showing;

    public AppOpenAdManager(App app) {
        this.app = app;
        this.appOpenAd = null;
        this.loading = false;
        this.showing = false;
        this.loadTime = 0L;
    }

    public final void loadAd(Context context) {
        // A request already in flight will fill appOpenAd through AdLoadCallback, so a second one
        // is not started.
        if (this.loading) {
            return;
        }
        // a loaded ad is reused for up to four hours
        if (this.appOpenAd != null && StringFormatter.now() - this.loadTime < 14400000) {
            return;
        }
        AdRequest build = new AdRequest.Builder().build();
        // Ad-free users get no request, so loading stays false; unless an ad was loaded earlier,
        // showAdIfAvailable then finishes the caller at once every time.
        if (this.app.adSettings.isAdFree()) {
            return;
        }
        // Set before load so that calls arriving before the callback return early; AdLoadCallback
        // clears it on both success and failure.
        this.loading = true;
        AppOpenAd.load(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", build, new AdLoadCallback(this));
    }

    public final void showAdIfAvailable(Activity activity, AdFinishedCallback adFinishedCallback) {
        // A second call while an ad is on screen returns without calling adFinishedCallback.
        if (this.showing) {
            Log.d("AppOpenAdManager", "The app open ad is already showing.");
            return;
        }
        // Same freshness test as in loadAd. An unavailable ad finishes the caller at once and
        // starts a reload with the application context rather than the activity.
        if (this.appOpenAd == null || StringFormatter.now() - this.loadTime >= 14400000) {
            Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
            adFinishedCallback.onAdFinished();
            loadAd(this.app.context);
        } else {
            Log.d("AppOpenAdManager", "Will show ad.");
            // The show callback is attached before show so that dismissal or a failure to show
            // resets this state and triggers the next load.
            this.appOpenAd.setFullScreenContentCallback(new AdShowCallback(this, adFinishedCallback, activity));
            this.showing = true;
            this.appOpenAd.show(activity);
        }
    }
}
