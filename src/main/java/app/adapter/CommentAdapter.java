/*
 * Binds each Comment to an item_comment row. The text and its relative age are set at once, while
 * the author's profile is fetched from Firestore on every bind and filled in later by
 * UserProfileSuccessListener kind 1, with ErrorCallback kind 3 on failure. Name and avatar each
 * get their own click listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.PostInteractionHelper;
import app.ui.CardClickListener;
import app.ui.ClickListener;
import app.ui.ErrorCallback;
import app.ui.UserProfileSuccessListener;

import com.google.firebase.firestore.FirebaseFirestore;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.Comment;

import java.util.List;

/**
 * Lists the comments of a post. The author of each row is read from users/{userId}; tapping the
 * name (or the avatar) opens the author's profile dialog unless enabled is false.
 */
public final class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
    public final Context context;
    public List comments;
    public String selectedUserId;
    public boolean enabled = true;

    public CommentAdapter(Context context, List comments) {
        this.context = context;
        this.comments = comments;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        Comment comment = (Comment) comments.get(position);
        holder.commentText.setText(comment.commentText);
        // The age is computed against the current time when the row binds, so the shown text only
        // changes when the row is bound again.
        holder.timeText.setText(PostInteractionHelper.formatTimeAgo(context, comment.timestamp));
        // Each bind starts its own read of the author's document, so scrolling a row back into
        // view fetches it again. The result reaches the row through the holder passed to the
        // listener.
        FirebaseFirestore.getInstance().collection("users").document(comment.userId).get()
                .addOnSuccessListener(new UserProfileSuccessListener(1, this, holder))
                .addOnFailureListener(new ErrorCallback(this, 3));
        // The name's listener carries the commenter's id. The avatar's ClickListener kind 5 gets
        // only the holder.
        holder.userName.setOnClickListener(new CardClickListener(20, this, comment.userId));
        holder.avatar.setOnClickListener(new ClickListener(holder, 5));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
