// Stand-in for AdMob (not served here; ads are not rebuilt): a load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
