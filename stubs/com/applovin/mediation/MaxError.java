// Stand-in for AppLovin MAX (not served here; ads are not rebuilt): why an ad failed.
package com.applovin.mediation;

public interface MaxError {
}
