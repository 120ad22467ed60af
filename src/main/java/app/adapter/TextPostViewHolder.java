/*
 * Post row for text posts; PostAdapter sets text right after constructing it.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

public final class TextPostViewHolder extends PostViewHolder {
    public TextView text;

    public TextPostViewHolder(PostAdapter adapter, View view) {
        super(adapter, view);
    }
}
