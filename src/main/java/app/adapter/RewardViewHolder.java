/*
 * Looks up the icon, title and price views of a reward row once, so RewardAdapter only sets their
 * content when binding.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;

public final class RewardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView rewardImage;
    public final TextView rewardTitle, rewardPrice;

    public RewardViewHolder(@NonNull View itemView) {
        super(itemView);
        rewardImage = itemView.findViewById(R.id.rewardIcon);
        rewardTitle = itemView.findViewById(R.id.rewardTitle);
        rewardPrice = itemView.findViewById(R.id.rewardPrice);
    }
}
