// Stand-in for androidx.media3 (not served here; no renderer): a media item: its id (no renderer reads its uri).
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
    public final String mediaId;

    MediaItem(String mediaId) {
        this.mediaId = mediaId;
    }

    public static final class Builder {
        private String mediaId = "";

        public Builder setUri(String uri) {
            return this;
        }

        public Builder setUri(Uri uri) {
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(mediaId);
        }
    }
}
