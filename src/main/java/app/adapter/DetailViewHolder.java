/*
 * Caches the title, amount and subtitle TextViews and the action Button of a reward row, each
 * found once by id so DetailAdapter can fill them on every bind.
 */
package app.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;

public final class DetailViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView amountText;
    public final TextView subtitleText;
    public final Button actionButton;

    public DetailViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.titleText);
        amountText = itemView.findViewById(R.id.amountText);
        subtitleText = itemView.findViewById(R.id.subtitleText);
        actionButton = itemView.findViewById(R.id.actionButton);
    }
}
