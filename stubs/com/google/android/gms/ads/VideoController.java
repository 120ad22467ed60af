// Stand-in for AdMob (not served here; ads are not rebuilt): the video of a native ad (these ads have none).
package com.google.android.gms.ads;

public final class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
    }
}
