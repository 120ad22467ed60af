package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.tordaren.androidturbodrive.R;

/**
 * Keeps its own adapter reference so its listeners reach the shared player and playingPosition.
 * playIconView receives the video's thumbnail image, while thumbnail is the view that starts
 * playback.
 */
public final class VideoPostViewHolder extends PostViewHolder {
    public final TextView text;
    public final PlayerView playerView;
    public final ImageView thumbnail;
    public final ImageView playIconView;
    public final TextView viewCount;
    public final PostAdapter adapter;

    public VideoPostViewHolder(PostAdapter adapter, View view) {
        super(adapter, view);
        this.adapter = adapter;
        text = view.findViewById(R.id.post_text);
        playerView = view.findViewById(R.id.post_video_player);
        thumbnail = view.findViewById(R.id.post_video_thumbnail);
        playIconView = view.findViewById(R.id.play_icon);
        viewCount = view.findViewById(R.id.post_video_view_count);
    }
}
