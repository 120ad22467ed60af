// Stand-in for AdMob (not served here; ads are not rebuilt): ad loader events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
