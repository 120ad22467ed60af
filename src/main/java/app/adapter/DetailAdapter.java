/*
 * Binds RewardItem fields into item_reward_latest rows held by DetailViewHolder. The list is kept
 * by reference and read at each count and bind, so callers change it and then notify the adapter.
 */
package app.adapter;

import app.ui.CardClickListener;
import app.ui.PurchaseHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;

import java.util.ArrayList;

/**
 * Shows RewardItem rows. Only the action button reacts to taps; it passes the item to
 * CardClickListener with code 24.
 */
public final class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList items;
    public final PurchaseHelper listener;

    public DetailAdapter(ArrayList items, PurchaseHelper listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_latest, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DetailViewHolder h = (DetailViewHolder) holder;
        RewardItem item = (RewardItem) items.get(position);

        h.titleText.setText(item.title);
        // The amount is joined to the fixed word Koin rather than a string resource: a koinAmount
        // of 150 shows "150 Koin".
        h.amountText.setText(item.koinAmount + " Koin");
        h.subtitleText.setText(item.subtitle);
        // Made anew on each bind, so a recycled row's button acts on the item now shown.
        h.actionButton.setOnClickListener(new CardClickListener(24, this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
