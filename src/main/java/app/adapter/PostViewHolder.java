/*
 * Abstract base for post rows in PostAdapter: the constructor looks up every shared view once by
 * id, and bindPost fills in the author's avatar and name and wires the panel and name taps. The
 * delete and report panels are LinearLayouts whose visibility PanelToggleListener switches, and
 * PostActionListener hides them again after acting. owner is the adapter that created the holder,
 * and its context serves the Glide load and the sign-in toasts.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tordaren.androidturbodrive.R;
import com.github.nobobutton.NoboButton;
import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularimageview.CircularImageView;

public abstract class PostViewHolder extends RecyclerView.ViewHolder {
    public final CircularImageView avatar;
    public final MaterialButton cancelReportButton;
    public final TextView nameText;
    public final ImageView deleteIcon;
    public final LinearLayout deletePanel;
    public final TextView commentCountText;
    public final TextView likeCountText;
    public final NoboButton likeButton;
    public final TextView dislikeCountText;
    public final NoboButton dislikeButton;
    public final MaterialButton confirmDeleteButton;
    public final MaterialButton cancelDeleteButton;
    public final MaterialButton reportButton;
    public final ImageView bookmarkIcon;
    public final ImageView reportIcon;
    public final LinearLayout reportPanel;
    /**
     * The adapter this holder belongs to; its context backs the Glide load in bindPost and the
     * sign-in toasts in PanelToggleListener.
     */
    public final PostAdapter owner;
    public final TextView dateText;

    /**
     * Several ids do not match the field they fill (commentCountText reads R.id.time,
     * likeCountText reads R.id.caption), so trace layout edits by the id used here, not by field
     * name.
     */
    public PostViewHolder(PostAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.nameText = itemView.findViewById(R.id.nametext);
        this.commentCountText = itemView.findViewById(R.id.time);
        this.likeCountText = itemView.findViewById(R.id.caption);
        this.dislikeCountText = itemView.findViewById(R.id.tv_count);
        this.avatar = itemView.findViewById(R.id.circleImageView);
        this.dateText = itemView.findViewById(R.id.date);
        this.likeButton = itemView.findViewById(R.id.likebtn);
        this.dislikeButton = itemView.findViewById(R.id.coentsbtn);
        this.deleteIcon = itemView.findViewById(R.id.pictuerview);
        this.reportIcon = itemView.findViewById(R.id.videoview);
        this.deletePanel = itemView.findViewById(R.id.layoutpictur);
        this.reportPanel = itemView.findViewById(R.id.layoutvideo);
        this.confirmDeleteButton = itemView.findViewById(R.id.follownewsbutton);
        this.cancelDeleteButton = itemView.findViewById(R.id.shrbutton);
        this.reportButton = itemView.findViewById(R.id.morebutton);
        this.cancelReportButton = itemView.findViewById(R.id.sharebutton);
        this.bookmarkIcon = itemView.findViewById(R.id.playicon);
    }

    /**
     * Called on each bind. Glide shows rectangle_foreground until the image at userImageUrl loads,
     * and setOnClickListener replaces any earlier listener, so a rebound recycled holder keeps
     * exactly one listener per view, each tied to this holder.
     */
    public final void bindPost(String userImageUrl, String username) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.owner.context)
                .load(userImageUrl))
                .placeholder(R.drawable.rectangle_foreground))
                .into(this.avatar);
        this.nameText.setText(username);

        // The modes follow PanelToggleListener: 0 shows the delete panel, 1 shows the report panel,
        // 2 hides the delete panel, and 3 falls to default and hides the report panel.
        this.deleteIcon.setOnClickListener(new PanelToggleListener(this, 0));
        this.reportIcon.setOnClickListener(new PanelToggleListener(this, 1));
        this.cancelDeleteButton.setOnClickListener(new PanelToggleListener(this, 2));
        this.cancelReportButton.setOnClickListener(new PanelToggleListener(this, 3));
        this.nameText.setOnClickListener(new ClickListener(this, 6));
    }
}
