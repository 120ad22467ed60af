package app.adapter;

import android.view.View;

import androidx.media3.common.Player;

public final class PlayerStateListener implements Player.Listener {
    public final VideoPostViewHolder holder;
    public final int position;

    public PlayerStateListener(VideoPostViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    /**
     * position is the row this listener was bound at. The views go back to the thumbnail only
     * while that row is still the playing one.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED) {
            VideoPostViewHolder h = holder;
            PostAdapter postAdapter = h.adapter;
            
            final int currentPlaying = postAdapter.playingPosition;
            
            if (position == currentPlaying) {
                h.thumbnail.setVisibility(View.VISIBLE);
                h.playIconView.setVisibility(View.VISIBLE);
                h.playerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One listener per holder: a rebound holder's new listener equals its old one, so the adapter
     * can remove the old one from the shared player before adding the new.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof PlayerStateListener && ((PlayerStateListener) other).holder == holder;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(holder);
    }
}
