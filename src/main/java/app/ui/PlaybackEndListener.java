/*
 * Restores a video item's idle look when playback reaches its end. The thumbnail and play button
 * reappear and the player view is hidden.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

public final class PlaybackEndListener implements Player.Listener
{
    public final ImageView thumbnail;
    public final ImageView playButton;
    public final PlayerView playerView;

    public PlaybackEndListener(ImageView thumbnail, ImageView playButton, PlayerView playerView) {
        this.thumbnail = thumbnail;
        this.playButton = playButton;
        this.playerView = playerView;
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        // Buffering, ready and idle states are ignored; only STATE_ENDED changes visibility.
        if (i != Player.STATE_ENDED) {
            return;
        }
        Log.d("VideoViewHolder", "Video ended \u2014 showing play button and thumbnail");
        thumbnail.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.GONE);
    }
}
