// Stand-in for LevelPlay (not served here; ads are not rebuilt): why an ad failed.
package com.unity3d.mediation;

public final class LevelPlayAdError {
}
