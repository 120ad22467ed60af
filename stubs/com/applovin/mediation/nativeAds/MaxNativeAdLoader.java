// Stand-in for AppLovin MAX (not served here; ads are not rebuilt): a native ad loader; it holds no ads.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;

public final class MaxNativeAdLoader {
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
    }
}
