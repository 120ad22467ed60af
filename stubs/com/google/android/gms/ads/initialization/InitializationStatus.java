// Stand-in for AdMob (not served here; ads are not rebuilt): the SDK's start-up status.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
