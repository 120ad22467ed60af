// Stand-in for LevelPlay (not served here; ads are not rebuilt): why an ad failed.
package com.unity3d.mediation;

public final class LevelPlayAdError {
    private final String adUnitId;
    private final String message;

    public LevelPlayAdError(String adUnitId, String message) {
        this.adUnitId = adUnitId;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LevelPlayAdError{adUnitId=" + adUnitId + ", message=" + message + "}";
    }
}
