package app.ui;

import android.widget.Toast;

import app.feed.FeedListener;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.Post;

import java.util.List;

public final class PostsLoadCallback implements FeedListener {
    public final PostFeedFragment owner;
    /** True for the result of a tag request (CallbackDispatcher 17), false for all posts. */
    public final boolean byTag;

    public PostsLoadCallback(PostFeedFragment fragment) {
        this(fragment, false);
    }

    public PostsLoadCallback(PostFeedFragment fragment, boolean byTag) {
        this.owner = fragment;
        this.byTag = byTag;
    }

    @Override
    public void onFeedLoaded(List posts) {
        PostFeedFragment fragment = owner;
        // Clearing loading lets onScrolled request pages again.
        fragment.loading = false;
        // A page asked for before the user switched between all posts and a tag is dropped, and
        // the load that the switch could not start while this one ran goes out now.
        if (byTag != fragment.filterByTag) {
            fragment.loadPosts();
            return;
        }
        fragment.loadingLayout.setVisibility(8);
        // An empty page ends paging for good until a refresh resets finished. contentLayout is
        // shown only in this case.
        if (posts.isEmpty()) {
            fragment.finished = true;
            fragment.contentLayout.setVisibility(0);
        } else {
            fragment.lastTimestamp = ((Post) posts.get(posts.size() - 1)).getTimestamp();
            // The ad flag is read again before the posts are added, so the new batch uses the
            // current setting.
            fragment.adapter.hasAds = fragment.adHelper.shouldShowAds();
            fragment.adapter.addPosts(posts);
            fragment.contentLayout.setVisibility(8);
        }
    }

    @Override
    public void onError(Exception e) {
        PostFeedFragment fragment = owner;
        fragment.loading = false;
        fragment.loadingLayout.setVisibility(8);
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.posts_load_failed), Toast.LENGTH_SHORT).show();
    }
}
