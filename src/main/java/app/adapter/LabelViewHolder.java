/*
 * Caches the TextView with id tvlabel; AppClickAdapter sets its text and its click listener on
 * each bind.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public LabelViewHolder(@NonNull View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.tvlabel);
    }
}
