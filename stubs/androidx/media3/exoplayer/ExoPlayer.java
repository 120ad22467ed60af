// Stand-in for androidx.media3 (not served here; no renderer): ExoPlayer and its builder, which builds a plain player.
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.source.MediaSource;

public interface ExoPlayer extends Player {
    final class Builder {
        public Builder(Context context) {
        }

        public Builder setMediaSourceFactory(MediaSource.Factory mediaSourceFactory) {
            return this;
        }

        public ExoPlayer build() {
            return new PlainPlayer();
        }
    }
}
