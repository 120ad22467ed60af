package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaren.androidturbodrive.R;

/**
 * Holder for video posts, adding the thumbnail and view-count views. adapter refers to the same
 * PostAdapter as the inherited owner.
 */
public final class PostVideoViewHolder extends PostViewHolder {
    public final ImageView thumbnail;
    public final TextView viewsText;
    public final PostAdapter adapter;

    public PostVideoViewHolder(PostAdapter adapter, View view) {
        super(adapter, view);
        this.adapter = adapter;
        this.viewsText = view.findViewById(R.id.viewsvideo);
        this.thumbnail = view.findViewById(R.id.imgthumpvideo);
    }
}
