/*
 * Drives video playback and paging for a user-posts carousel as it scrolls. When scrolling stops,
 * the item at the layout manager's center position resumes its video unless it has ended. Other
 * video items are paused and fall back to their thumbnail and play icon. During scrolling, once
 * the last loaded post is fully inside the view and no fetch is running, the fragment's isLoading
 * flag is set and the next page is requested from its repository with the fragment's userId, feed
 * type, PAGE_SIZE and lastDocId.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoPostViewHolder;
import app.coordinator.TaggedWrapper;

public final class UserPostsScrollListener extends RecyclerView.OnScrollListener {
    public final UserPostsFragment postsFragment;

    public UserPostsScrollListener(UserPostsFragment userPostsFragment) {
        this.postsFragment = userPostsFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Work is done only once scrolling has fully stopped, so players are not toggled during a
        // drag or fling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int centerItemPosition = this.postsFragment.carouselLayoutManager.getCenterItemPosition();
            // Only attached children are visited; an item already scrolled out and recycled is not
            // touched here.
            for (int childIndex = 0; childIndex < recyclerView.getChildCount(); childIndex++) {
                View childAt = recyclerView.getChildAt(childIndex);
                int childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(childAt);
                if (childAdapterPosition != centerItemPosition) {
                    // Pause video for items that are not centered
                    if (childViewHolder instanceof VideoPostViewHolder) {
                        VideoPostViewHolder holder = (VideoPostViewHolder) childViewHolder;
                        Player exoPlayer = holder.playerView.getPlayer();
                        if (exoPlayer != null) {
                            int playbackState = exoPlayer.getPlaybackState();
                            // Only players that are playing or have ended are changed, and their
                            // thumbnail and play icon replace the player view; a player in any
                            // other state is left as is.
                            if (exoPlayer.isPlaying() || playbackState == Player.STATE_ENDED) {
                                exoPlayer.pause();
                                holder.thumbnail.setVisibility(View.VISIBLE);
                                holder.playIconView.setVisibility(View.VISIBLE);
                                holder.playerView.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // This is the center item - handle play/pause
                    if (childViewHolder instanceof VideoPostViewHolder) {
                        VideoPostViewHolder videoHolder = (VideoPostViewHolder) childViewHolder;
                        Player player = videoHolder.playerView.getPlayer();
                        PlayerView playerView = videoHolder.playerView;
                        ImageView overlayPlayIcon = videoHolder.playIconView;
                        ImageView thumbnail = videoHolder.thumbnail;

                        if (player != null) {
                            if (player.getPlaybackState() == Player.STATE_ENDED) {
                                // Video ended, show thumbnail instead of replaying
                                thumbnail.setVisibility(View.VISIBLE);
                                overlayPlayIcon.setVisibility(View.VISIBLE);
                                playerView.setVisibility(View.GONE);
                            } else {
                                // Resume playback
                                player.play();
                                thumbnail.setVisibility(View.GONE);
                                overlayPlayIcon.setVisibility(View.GONE);
                                playerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // No player yet, show thumbnail
                            thumbnail.setVisibility(View.VISIBLE);
                            overlayPlayIcon.setVisibility(View.VISIBLE);
                            playerView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        UserPostsFragment postsFragment = this.postsFragment;
        // isLoading blocks further requests while one is pending; it is set before loadFeed, so
        // scroll events arriving before the reply don't start a second fetch.
        if (!postsFragment.isLoading) {
            RecyclerView.LayoutManager carouselLayoutManager = postsFragment.carouselLayoutManager;
            if (carouselLayoutManager != null) {
                int lastVisible = -1;
                // Finds the largest adapter position among children lying wholly on screen.
                for (int childIndex = 0; childIndex < carouselLayoutManager.getChildCount(); childIndex++) {
                    View childAt = carouselLayoutManager.getChildAt(childIndex);
                    if (childAt != null) {
                        int left = childAt.getLeft();
                        int right = childAt.getRight();
                        // Only left and right are checked, so with a width of 1080 a child
                        // spanning 100 to 1180 doesn't count.
                        if (left >= 0 && right <= recyclerView.getWidth()) {
                            int childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
                            if (childAdapterPosition > lastVisible) {
                                lastVisible = childAdapterPosition;
                            }
                        }
                    }
                }
                // With an empty list, size-1 is -1, which matches lastVisible when nothing is fully
                // visible, so a fetch starts.
                if (lastVisible == postsFragment.posts.size() - 1) {
                    // E.g. with 20 loaded posts, a fully visible item 19 triggers the fetch; if
                    // item 18 is the last one that fits wholly, nothing happens yet.
                    postsFragment.isLoading = true;
                    postsFragment.loadingLayout.setVisibility(View.VISIBLE);
                    // showPosts picks the feed: true loads "posts" and false loads "bookmarked".
                    String type = postsFragment.showPosts ? "posts" : "bookmarked";
                    // The reply arrives through a TaggedWrapper holding the fragment with tag 18.
                    postsFragment.repository.loadFeed(postsFragment.userId, type, postsFragment.PAGE_SIZE, postsFragment.lastDocId, new TaggedWrapper(postsFragment, 18));
                }
            }
        }
    }
}
