/*
 * Caches the TextView with id tv so SimpleAppAdapter can set the app name without a lookup on
 * every bind.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;

public final class SimpleTextViewHolder extends RecyclerView.ViewHolder {
    public final TextView text;

    public SimpleTextViewHolder(@NonNull View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.tv);
    }
}
