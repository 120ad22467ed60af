// Stand-in for AdMob (not served here; ads are not rebuilt): the media of a native ad; these ads have no video.
package com.google.android.gms.ads;

public final class MediaContent {
    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }

    public boolean hasVideoContent() {
        return false;
    }
}
