// Stand-in for androidx.media3 (not served here; no renderer): the player calls the app makes.
package androidx.media3.common;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void setMediaItem(MediaItem mediaItem);

    MediaItem getCurrentMediaItem();

    void clearMediaItems();

    void prepare();

    int getPlaybackState();

    void play();

    void pause();

    boolean isPlaying();

    void seekTo(long positionMs);

    void setRepeatMode(int repeatMode);

    void release();

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {
        }
    }
}
