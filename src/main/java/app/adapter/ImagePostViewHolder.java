package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaren.androidturbodrive.R;

/**
 * Holder for image posts, adding the image and caption views. adapter refers to the same
 * PostAdapter as the inherited owner.
 */
public final class ImagePostViewHolder extends PostViewHolder {
    public final ImageView thumbnail;
    public final TextView caption;
    public final PostAdapter adapter;

    public ImagePostViewHolder(PostAdapter adapter, View view) {
        super(adapter, view);
        this.adapter = adapter;
        this.caption = view.findViewById(R.id.viewsvideo);
        this.thumbnail = view.findViewById(R.id.imgthumpvideo);
    }
}
