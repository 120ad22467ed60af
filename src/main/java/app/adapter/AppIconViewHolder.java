/*
 * Looks up the app_item_icon ImageView once per row, so binding sets the icon without a view
 * search on every scroll.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;

public final class AppIconViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;

    public AppIconViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.app_item_icon);
    }
}
