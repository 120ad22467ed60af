/*
 * Shows UserReward cards with title, price and an image loaded by Glide, and makes the whole card
 * clickable through ButtonClickListener with code 4. rewards is assigned from outside and must be
 * set before the list is shown.
 */
package app.adapter;

import app.ui.ButtonClickListener;
import app.ui.RewardClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.UserReward;

import java.util.ArrayList;

public final class RewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public RewardClickListener clickHandler;
    public long lastId;
    public ArrayList rewards;

    @Override
    public int getItemCount() {
        return this.rewards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false);
        return new RewardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RewardViewHolder rewardHolder = (RewardViewHolder) holder;
        UserReward item = (UserReward) this.rewards.get(position);
        Context context = rewardHolder.itemView.getContext();

        rewardHolder.rewardTitle.setText(item.getTitle());
        // No separator is added: a price of 50 gives "50" followed directly by the koins string.
        rewardHolder.rewardPrice.setText(item.getPrice() + context.getString(R.string.koins));
        Glide.with(context).load(item.getImage()).into(rewardHolder.rewardImage);
        // The listener gets this adapter, the item and the row's context, so each bind ties the
        // card to the item now shown.
        rewardHolder.itemView.setOnClickListener(new ButtonClickListener(this, item, 4, context));
    }
}
