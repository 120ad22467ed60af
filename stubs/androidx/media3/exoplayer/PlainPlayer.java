// Stand-in for androidx.media3 (not served here; no renderer): a player that keeps its media item, play/pause, state, repeat mode, and tells its listeners.
package androidx.media3.exoplayer;

import androidx.media3.common.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays nothing, unlike ExoPlayer: prepare jumps straight to STATE_READY, or to STATE_ENDED
 * without an item, never passing through buffering, seekTo ignores the position and only leaves
 * STATE_ENDED, and the repeat mode is stored but never acts.
 */
final class PlainPlayer implements ExoPlayer {
    private final List<Listener> listeners = new ArrayList<>();
    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode;

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        if (state != STATE_IDLE) {
            setState(STATE_READY);
        }
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return mediaItem;
    }

    @Override
    public void clearMediaItems() {
        mediaItem = null;
        if (state != STATE_IDLE) {
            setState(STATE_ENDED);
        }
    }

    @Override
    public void prepare() {
        setState(mediaItem == null ? STATE_ENDED : STATE_READY);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void play() {
        playWhenReady = true;
    }

    @Override
    public void pause() {
        playWhenReady = false;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public void seekTo(long positionMs) {
        if (state == STATE_ENDED && mediaItem != null) {
            setState(STATE_READY);
        }
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public void release() {
        setState(STATE_IDLE);
        listeners.clear();
    }

    private void setState(int newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onPlaybackStateChanged(newState);
        }
    }
}
