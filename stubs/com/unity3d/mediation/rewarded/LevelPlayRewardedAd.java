// Stand-in for LevelPlay (not served here; ads are not rebuilt): a rewarded ad; load reports loaded, show reports shown, the reward, then closed.
package com.unity3d.mediation.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdInfo;

public final class LevelPlayRewardedAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private LevelPlayRewardedAdListener listener;
    private boolean ready;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always reports loaded, never onAdLoadFailed, and fetches nothing, unlike the real SDK.
        main.post(() -> {
            ready = true;
            listener.onAdLoaded(new LevelPlayAdInfo(adUnitId));
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId);
        // Nothing is shown, and the three events fire in one go.
        main.post(() -> {
            listener.onAdDisplayed(info);
            listener.onAdRewarded(new LevelPlayReward(), info);
            listener.onAdClosed(info);
        });
    }
}
