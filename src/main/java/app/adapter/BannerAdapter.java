/*
 * Feeds the banner pager. Each page inflates item_banner; on bind it picks the image URL and text
 * of its BannerItem by the device's default language and sets a click listener that holds that
 * item.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.BannerItem;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.CardClickListener;

/**
 * Pages of the scan screen's banner pager. banners (BannerItem) and activity must be assigned
 * before use; Indonesian devices get the _id image and text, others the _en ones.
 */
public final class BannerAdapter extends RecyclerView.Adapter {
    public ArrayList banners;
    public FragmentActivity activity;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        // An anonymous holder is enough here because every bind looks up banner_image and
        // banner_text on itemView again.
        return new RecyclerView.ViewHolder(v) {};
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BannerItem item = (BannerItem) banners.get(position);
        // Indonesian can be reported as the legacy code "in" or as "id", so both count. The
        // language is read on every bind, so after a locale change the next rebind shows the other
        // text.
        boolean indonesian = "in".equals(Locale.getDefault().getLanguage()) || "id".equals(Locale.getDefault().getLanguage());
        ImageView image = holder.itemView.findViewById(R.id.banner_image);
        TextView text = holder.itemView.findViewById(R.id.banner_text);
        Glide.with(activity).load(indonesian ? item.image_url_id : item.image_url_en).into(image);
        text.setText(indonesian ? item.text_id : item.text_en);
        // Kind 19 selects what CardClickListener does. The adapter and the bound item travel with
        // it, so the tap acts on the page shown now.
        holder.itemView.setOnClickListener(new CardClickListener(19, this, item));
    }

    @Override
    public final int getItemCount() {
        // An empty banners list gives a pager with no pages.
        return banners.size();
    }
}
