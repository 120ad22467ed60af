// Stand-in for AppLovin MAX (not served here; ads are not rebuilt): an interstitial; load reports loaded, show reports shown then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public final class MaxInterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MaxAd ad = new MaxAd() {
    };
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            ready = true;
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        main.post(() -> {
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }
}
