/*
 * Performs one of three actions on a single post when its view is tapped: open the comment dialog,
 * delete the post, or report it. Each instance captures the owning PostAdapter, the row's
 * PostViewHolder and the Post, so it always acts on the post given at construction. Delete hands
 * PostDeleter a PostDeleteCallback that updates the adapter when the request ends, and report goes
 * through PostInteractionHelper.
 */
package app.adapter;

import app.feed.PostDeleter;
import app.feed.PostInteractionHelper;
import app.ui.CommentDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.Post;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashSet;

public final class PostActionListener implements View.OnClickListener {
    // 0 opens comments, 1 deletes the post, anything else reports it
    public final int mode;
    public final PostAdapter owner;
    public final PostViewHolder holder;
    public final Post post;

    /**
     * Delete-only form: mode is always 1 here.
     */
    public PostActionListener(PostAdapter owner, PostViewHolder holder, Post post) {
        this.mode = 1;
        this.owner = owner;
        this.holder = holder;
        this.post = post;
    }
    /**
     * The parameter order here, post before holder, differs from the three-argument constructor.
     */
    public PostActionListener(PostAdapter adapter, Post post, PostViewHolder holder, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.post = post;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        PostViewHolder viewHolder = holder;
        Post post = this.post;
        PostAdapter owner = this.owner;
        switch (this.mode) {
            case 0:
                owner.getClass();
                // Read before the null check; it is RecyclerView.NO_POSITION (-1) when the holder
                // is not bound to the adapter, and the dialog receives it unchanged.
                int pos = viewHolder.getBindingAdapterPosition();
                if (post == null) {
                    Context context = owner.context;
                    Toast.makeText(context, context.getString(R.string.post_info_missing), Toast.LENGTH_SHORT).show();
                } else {
                    CommentDialog dialog = new CommentDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("post_object", post);
                    bundle.putInt("post_position", pos);
                    // result_key is postResult when owner.allowFollow is true and userPostsResult
                    // otherwise.
                    bundle.putString("result_key", owner.allowFollow ? "postResult" : "userPostsResult");
                    dialog.setArguments(bundle);
                    // Comments open without a sign-in check, unlike delete and report.
                    dialog.show(owner.host, "commentDialog");
                }
                break;
                
            case 1:
                FirebaseAuth auth = FirebaseAuth.getInstance();
                if (auth.getCurrentUser() == null) {
                    Context context = owner.context;
                    Toast.makeText(context, context.getString(R.string.please_log_in), Toast.LENGTH_SHORT).show();
                } else {
                    // Playback is paused and the delete panel hidden before the delete request is
                    // issued.
                    if (owner.player != null && owner.player.isPlaying()) {
                        owner.player.pause();
                    }
                    viewHolder.deletePanel.setVisibility(View.GONE);
                    String postId = post.getPostId();
                    String postVideoUrl = post.getPostVideoUrl();
                    String postImageUrl = post.getPostImageUrl();
                    String postThumbVideoUrl = post.getPostThumbVideoUrl();
                    // On success, this callback removes the post from the adapter's list.
                    PostDeleteCallback callback = new PostDeleteCallback(owner, post);
                    // The arguments go image URL, then video URL, then thumbnail URL, which is not
                    // the order of the local reads above, so keep the positions aligned with
                    // PostDeleter's parameters.
                    PostDeleter.deletePost(owner.context, postId, postImageUrl, postVideoUrl, postThumbVideoUrl, callback);
                }
                break;
                
            default:
                // Reporting also requires a signed-in user. The report panel is hidden as soon as
                // reportPost returns.
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (user == null) {
                    Context context = owner.context;
                    Toast.makeText(context, context.getString(R.string.please_log_in), Toast.LENGTH_SHORT).show();
                } else {
                    PostInteractionHelper.reportPost(owner.context, post.getPostId());
                    viewHolder.reportPanel.setVisibility(View.GONE);
                }
                break;
        }
    }
}
