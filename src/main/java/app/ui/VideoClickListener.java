/*
 * Handles taps on the video area of ActivityCommentDetails, driving the activity's shared player
 * and keeping the pause images and the PlayerView in step: images VISIBLE with the PlayerView GONE
 * while paused, the reverse while playing. The casts run on each click, so a wrong argument type
 * only fails with ClassCastException when tapped.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import com.tordaren.androidturbodrive.ActivityCommentDetails;

/**
 * Action 0 restarts playback or forwards the tap, action 1 toggles play and pause, and any other
 * value does nothing. first and second are images shown while paused.
 */
public final class VideoClickListener implements View.OnClickListener {
    public final KeyEvent.Callback callback;
    public final Object first;
    public final Object second;
    public final Object target;
    public final int action;

    /**
     * callback must be the PlayerView.
     */
    public VideoClickListener(Object target, Object first, Object second, KeyEvent.Callback callback, int action) {
        this.action = action;
        this.target = target;
        this.first = first;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object callback = this.callback;
        Object first = this.first;
        Object second = this.second;
        Object target = this.target;
        switch (action) {
            case 0:
                ActivityCommentDetails activityCommentDetails = (ActivityCommentDetails) target;
                // An ended player stays at its end on play(), so a finished video is rewound with
                // seekTo(0) before playing and the playing layout is restored.
                if (activityCommentDetails.player.getPlaybackState() == Player.STATE_ENDED) {
                    Log.d("VideoViewHolder", "Playback ended, restarting from beginning.");
                    activityCommentDetails.player.seekTo(0);
                    activityCommentDetails.player.play();
                    ((ImageView) first).setVisibility(8);
                    ((ImageView) second).setVisibility(8);
                    ((PlayerView) callback).setVisibility(0);
                    return;
                }
                ((PlayerView) callback).performClick();
                return;
            case 1:
                ActivityCommentDetails playbackDetails = (ActivityCommentDetails) target;
                // The choice follows isPlaying(), so a player that is buffering or ended counts as
                // not playing and gets play() plus the playing layout.
                if (playbackDetails.player.isPlaying()) {
                    playbackDetails.player.pause();
                    ((ImageView) first).setVisibility(0);
                    ((ImageView) second).setVisibility(0);
                    ((PlayerView) callback).setVisibility(8);
                    return;
                }
                playbackDetails.player.play();
                ((ImageView) first).setVisibility(8);
                ((ImageView) second).setVisibility(8);
                ((PlayerView) callback).setVisibility(0);
                return;
        }
    }
}
