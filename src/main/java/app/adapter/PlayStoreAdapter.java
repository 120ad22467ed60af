/*
 * Uses the same app card as DetectedAppAdapter, but for PlayStoreAppModel. Each bind fills title,
 * description and drawable from the model and attaches a CardClickListener of kind 18 that carries
 * that model.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.moduls.PlayStoreAppModel;

import java.util.ArrayList;

import app.ui.CardClickListener;

/**
 * items (PlayStoreAppModel) and activity must be assigned before the list is shown. A tap opens
 * the app's details screen.
 */
public final class PlayStoreAdapter extends RecyclerView.Adapter {
    public ArrayList items;
    public FragmentActivity activity;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AppCardViewHolder.create(parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppCardViewHolder vh = (AppCardViewHolder) holder;
        PlayStoreAppModel model = (PlayStoreAppModel) items.get(position);
        vh.title.setText(model.getTitle());
        vh.description.setText(model.getDesc());
        vh.image.setImageDrawable(model.getImage());
        // The listener is made on every bind and holds the current model, so a reused card acts on
        // the item it now shows.
        vh.card.setOnClickListener(new CardClickListener(18, this, model));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
