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

/**
 * Base holder for post rows; subclasses add media-specific views. All views are looked up once,
 * when the holder is built.
 */
public abstract class PostViewHolder extends RecyclerView.ViewHolder {
    public final CircularImageView avatar;
    public final MaterialButton deleteButton;
    public final TextView nameText;
    public final ImageView mediaView;
    public final LinearLayout imageContainer;
    public final TextView timeText;
    public final TextView captionText;
    public final NoboButton likeButton;
    public final TextView countText;
    public final NoboButton commentButton;
    public final MaterialButton followButton;
    public final MaterialButton shareButton;
    public final MaterialButton moreButton;
    public final ImageView playIcon;
    public final ImageView videoView;
    public final LinearLayout videoContainer;
    public final PostAdapter owner;
    public final TextView dateText;

    /**
     * The owner adapter supplies the context for image loading and for the toasts shown by click
     * handlers.
     */
    public PostViewHolder(PostAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        this.nameText = itemView.findViewById(R.id.nametext);
        this.timeText = itemView.findViewById(R.id.time);
        this.captionText = itemView.findViewById(R.id.caption);
        this.countText = itemView.findViewById(R.id.tv_count);
        this.avatar = itemView.findViewById(R.id.circleImageView);
        this.dateText = itemView.findViewById(R.id.date);
        this.likeButton = itemView.findViewById(R.id.likebtn);
        this.commentButton = itemView.findViewById(R.id.coentsbtn);
        this.mediaView = itemView.findViewById(R.id.pictuerview);
        this.videoView = itemView.findViewById(R.id.videoview);
        this.imageContainer = itemView.findViewById(R.id.layoutpictur);
        this.videoContainer = itemView.findViewById(R.id.layoutvideo);
        this.followButton = itemView.findViewById(R.id.follownewsbutton);
        this.shareButton = itemView.findViewById(R.id.shrbutton);
        this.moreButton = itemView.findViewById(R.id.morebutton);
        this.deleteButton = itemView.findViewById(R.id.sharebutton);
        this.playIcon = itemView.findViewById(R.id.playicon);
    }

    /**
     * Loads the avatar, showing a placeholder until the image arrives, then sets the name and
     * wires the panel and name click handlers. It must run on each bind so the listeners point at
     * this holder.
     */
    public final void bindPost(String userImageUrl, String username) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.owner.context)
                .load(userImageUrl))
                .placeholder(R.drawable.rectangle_foreground))
                .into(this.avatar);
        this.nameText.setText(username);

        // The modes follow PanelToggleListener: 0 shows the image panel, 1 shows the video panel,
        // 2 hides the image panel, and 3 falls to default and hides the video panel.
        this.mediaView.setOnClickListener(new PanelToggleListener(this, 0));
        this.videoView.setOnClickListener(new PanelToggleListener(this, 1));
        this.shareButton.setOnClickListener(new PanelToggleListener(this, 2));
        this.deleteButton.setOnClickListener(new PanelToggleListener(this, 3));
        // A tap on the name goes to ClickListener with code 6.
        this.nameText.setOnClickListener(new ClickListener(this, 6));
    }
}
