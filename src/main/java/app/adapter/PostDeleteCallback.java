/*
 * Bound to one PostAdapter and the Post being removed, so each delete request needs its own
 * instance; both outcomes reach the user through a toast on the adapter's context.
 */
package app.adapter;

import android.content.Context;
import android.widget.Toast;

import app.feed.DeletionCallback;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.Post;

import java.util.ArrayList;

/**
 * Handles PostDeleter's result for one post. Failure only shows a toast; success also prunes the
 * adapter's list.
 */
public final class PostDeleteCallback implements DeletionCallback {
    public final PostAdapter owner;
    public final Post post;

    public PostDeleteCallback(PostAdapter owner, Post post) {
        this.owner = owner;
        this.post = post;
    }

    @Override
    public void onFailed() {
        Context context = owner.context;
        Toast.makeText(context, context.getString(R.string.post_delete_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        // A new list is built instead of removing entries in place, and setPosts swaps it in; for
        // example [A type 1, X type 4, B type 1] becomes [B] after A is deleted.
        ArrayList updatedPosts = new ArrayList();
        PostAdapter owner = this.owner;
        ArrayList posts = owner.posts;
        // Keep everything except type-4 entries and the deleted post
        for (Object postObj : posts) {
            Post currentPost = (Post) postObj;
            // Type-4 entries fail the first test, so their ids are never compared; every other
            // entry with the deleted id is dropped, duplicates included.
            if (currentPost.getPostType() != 4 && !currentPost.getPostId().equals(this.post.getPostId())) {
                updatedPosts.add(currentPost);
            }
        }
        owner.setPosts(updatedPosts);
        Context context = owner.context;
        Toast.makeText(context, context.getString(R.string.post_removed), Toast.LENGTH_SHORT).show();
    }
}
