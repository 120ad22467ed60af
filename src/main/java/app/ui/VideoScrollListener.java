/*
 * Scroll listener for the post carousel, with two jobs. When scrolling stops, it plays the video
 * in the centre item and pauses the others, swapping each holder between its player view and its
 * thumbnail with play icon. While scrolling, it finds the last fully visible item. When that is
 * the adapter's last item, it asks PostFeedFragment for the next page, unless a load is running or
 * the feed is finished.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoPostViewHolder;

public final class VideoScrollListener extends RecyclerView.OnScrollListener {
    public final PostFeedFragment owner;

    public VideoScrollListener(PostFeedFragment fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Videos are only started or paused once the list is at rest, not during drags or flings.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        int centerItemPosition = this.owner.carouselManager.getCenterItemPosition();
        int n = 0;
        int childCount = recyclerView.getChildCount();
        while (n < childCount) {
            View child = recyclerView.getChildAt(n);
            int adapterPosition = recyclerView.getChildAdapterPosition(child);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (adapterPosition != centerItemPosition) {
                // Pause videos that are no longer centered
                if (holder instanceof VideoPostViewHolder) {
                    VideoPostViewHolder videoHolder = (VideoPostViewHolder)holder;
                    Player videoPlayer = videoHolder.playerView.getPlayer();
                    if (videoPlayer != null) {
                        int playbackState = videoPlayer.getPlaybackState();
                        // A playing or ended off-centre video is paused and put back to its
                        // thumbnail; one already paused keeps its current views.
                        if (videoPlayer.isPlaying() || playbackState == Player.STATE_ENDED) {
                            videoPlayer.pause();
                            videoHolder.thumbnail.setVisibility(0);
                            videoHolder.playIconView.setVisibility(0);
                            videoHolder.playerView.setVisibility(8);
                        }
                    }
                }
            } else if (holder instanceof VideoPostViewHolder) {
                VideoPostViewHolder videoHolder = (VideoPostViewHolder)holder;
                Player videoPlayer = videoHolder.playerView.getPlayer();
                PlayerView playerView = videoHolder.playerView;
                ImageView playIcon = videoHolder.playIconView;
                ImageView thumbnail = videoHolder.thumbnail;
                if (videoPlayer != null) {
                    // An ended video in the centre is not replayed; it shows the thumbnail and
                    // play icon instead.
                    if (videoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                        thumbnail.setVisibility(0);
                        playIcon.setVisibility(0);
                        playerView.setVisibility(8);
                    } else {
                        // Any other state, such as paused or buffering, is told to play, and the
                        // player view replaces the thumbnail.
                        videoPlayer.play();
                        thumbnail.setVisibility(8);
                        playIcon.setVisibility(8);
                        playerView.setVisibility(0);
                    }
                } else {
                    // With no player attached, the centre item shows only its thumbnail and play
                    // icon.
                    thumbnail.setVisibility(0);
                    playIcon.setVisibility(0);
                    playerView.setVisibility(8);
                }
            }
            ++n;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        PostFeedFragment fragment = this.owner;
        // Stops repeat page requests while one is in flight, and after an empty page has set
        // finished.
        if (fragment.loading || fragment.finished) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = fragment.carouselManager;
        int lastVisiblePosition = -1;
        for (int i = 0; i < layoutManager.getChildCount(); ++i) {
            View child = layoutManager.getChildAt(i);
            if (child == null) continue;
            int childLeft = child.getLeft();
            int childRight = child.getRight();
            // Only children lying fully inside the list's width count: with width 1080, a child
            // spanning 900 to 1980 is skipped.
            if (childLeft < 0 || childRight > recyclerView.getWidth()) continue;
            int childPosition = recyclerView.getChildAdapterPosition(child);
            if (childPosition <= lastVisiblePosition) continue;
            lastVisiblePosition = childPosition;
        }
        // With an empty adapter and no fully visible child, both sides are -1, so a load is
        // requested then too.
        if (lastVisiblePosition == fragment.adapter.getItemCount() - 1) {
            Log.d("Paging", "Memuat halaman berikutnya...");
            fragment.loadPosts();
        }
    }
}
