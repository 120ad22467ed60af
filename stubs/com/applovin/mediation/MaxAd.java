// Stand-in for AppLovin MAX (not served here; ads are not rebuilt): a loaded ad.
package com.applovin.mediation;

public interface MaxAd {
}
