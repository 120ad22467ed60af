/*
 * Bare holder for one item_patreon_app card row; the constructor only stores the view, and the
 * card, image, title and description fields are assigned from outside.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fields start null; BloatWareAppAdapter.onCreateViewHolder fills them right after construction.
 */
public final class AppItemViewHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public ImageView image;
    public TextView title;
    public TextView description;

    public AppItemViewHolder(View v) {
        super(v);
    }
}
