// Stand-in for AdMob (not served here; ads are not rebuilt): request settings (none are set by the app).
package com.google.android.gms.ads;

public final class RequestConfiguration {
    public static final class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
