/*
 * Card holder for the item_patreon_app row (icon, title, description); create inflates the row and
 * fills the four view fields from its view ids.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;

public final class AppCardViewHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public ImageView image;
    public TextView title;
    public TextView description;

    /**
     * Leaves every field null; use create to get a filled holder.
     */
    public AppCardViewHolder(View v) {
        super(v);
    }

    /** An item_patreon_app card (icon, title, description) for the app lists. */
    public static AppCardViewHolder create(ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patreon_app, parent, false);
        AppCardViewHolder vh = new AppCardViewHolder(v);
        vh.card = (CardView) v.findViewById(R.id.card_view_app);
        vh.image = (ImageView) v.findViewById(R.id.img_element);
        vh.title = (TextView) v.findViewById(R.id.title_element);
        vh.description = (TextView) v.findViewById(R.id.desc_element);
        return vh;
    }
}
