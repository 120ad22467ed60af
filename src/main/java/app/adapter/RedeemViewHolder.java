/*
 * Caches the four TextViews of a redeem history row (title, message, status and date), each found
 * once by id so RedeemAdapter can fill them on every bind.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;

public final class RedeemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView messageText;
    public final TextView statusText;
    public final TextView dateText;

    public RedeemViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.rewardTitle);
        messageText = itemView.findViewById(R.id.messageText);
        statusText = itemView.findViewById(R.id.statusText);
        dateText = itemView.findViewById(R.id.dateText);
    }
}
