package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patreon_app, parent, false);
        AppCardViewHolder vh = new AppCardViewHolder(v);
        vh.card = (CardView) v.findViewById(R.id.card_view_app);
        vh.image = (ImageView) v.findViewById(R.id.img_element);
        vh.title = (TextView) v.findViewById(R.id.title_element);
        vh.description = (TextView) v.findViewById(R.id.desc_element);
        return vh;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppCardViewHolder vh = (AppCardViewHolder) holder;
        PlayStoreAppModel model = (PlayStoreAppModel) items.get(position);
        vh.title.setText(model.getTitle());
        vh.description.setText(model.getDesc());
        vh.image.setImageDrawable(model.getImage());
        vh.card.setOnClickListener(new CardClickListener(18, this, model));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
