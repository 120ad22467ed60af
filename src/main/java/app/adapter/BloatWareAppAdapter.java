/*
 * Shows a list of BloatWareAppModel entries as item_patreon_app cards, each bound to an
 * AppItemViewHolder with its title, description and image. Tapping a card goes to a
 * CardClickListener built from the adapter and that card's model.
 */
package app.adapter;

import android.util.Log;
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
import com.tordaren.androidturbodrive.moduls.BloatWareAppModel;

import java.util.ArrayList;

import app.ui.CardClickListener;

public final class BloatWareAppAdapter extends RecyclerView.Adapter{
    /**
     * items and activity are set by no constructor; both must be assigned before the RecyclerView
     * asks for a count or a view, or getItemCount and inflation fail on null.
     */
    public ArrayList items;
    public FragmentActivity activity;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, the root gets no layout params from the XML, so full-width,
        // wrap-height RecyclerView params are set by hand.
        View v = inflater.from(activity).inflate(R.layout.item_patreon_app,null,false);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
        AppItemViewHolder vh = new AppItemViewHolder(v);
        vh.card = (CardView) v.findViewById(R.id.card_view_app);
        vh.image = (ImageView) v.findViewById(R.id.img_element);
        vh.title = (TextView) v.findViewById(R.id.title_element);
        vh.description = (TextView) v.findViewById(R.id.desc_element);
        return vh;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppItemViewHolder vh = (AppItemViewHolder) holder;
        // Every element of items must be a BloatWareAppModel or this cast throws.
        BloatWareAppModel model = (BloatWareAppModel)items.get(position);
        vh.title.setText(model.getTitle());
        vh.description.setText(model.getDesc());
        vh.image.setImageDrawable(model.getImage());
        Log.i("dataaa", model.getTitle());

        CardClickListener cardListener = new CardClickListener(17, this, model);
        vh.card.setOnClickListener(cardListener);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
