/*
 * Caches the four views of an item_comment row, looked up once per created holder, so
 * CommentAdapter's binds and its later profile callback can reach them directly.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;

/**
 * One item_comment row: author name, avatar, comment text and its age.
 */
public final class CommentViewHolder extends RecyclerView.ViewHolder {
    public final TextView userName;
    public final ImageView avatar;
    public final TextView commentText;
    public final TextView timeText;

    /**
     * Each id must exist in item_comment; a missing one leaves its field null.
     */
    public CommentViewHolder(View itemView) {
        super(itemView);
        userName = itemView.findViewById(R.id.comment_user_name);
        avatar = itemView.findViewById(R.id.comment_avatar);
        commentText = itemView.findViewById(R.id.comment_text);
        timeText = itemView.findViewById(R.id.comment_time);
    }
}
