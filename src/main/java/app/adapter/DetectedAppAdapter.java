/*
 * Shows DetectedApp entries in the shared app card. The holder comes from
 * AppCardViewHolder.create, and each bind fills title, description and image from the app's name,
 * package name and icon, then attaches a click listener that holds that app.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.moduls.DetectedApp;

import java.util.ArrayList;

import app.ui.CardClickListener;

/**
 * Lists DetectedApp rows (icon, label, package); a tap opens the app's details screen.
 */
public final class DetectedAppAdapter extends RecyclerView.Adapter {
    public ArrayList apps;
    public FragmentActivity activity;

    public DetectedAppAdapter(FragmentActivity activity, ArrayList apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AppCardViewHolder.create(parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppCardViewHolder vh = (AppCardViewHolder) holder;
        DetectedApp app = (DetectedApp) apps.get(position);
        vh.title.setText(app.appName);
        vh.description.setText(app.packageName);
        vh.image.setImageDrawable(app.icon);
        // Kind 21 selects what CardClickListener does. The adapter and the bound app travel with
        // it, so the tap acts on the app this row shows now.
        vh.card.setOnClickListener(new CardClickListener(21, this, app));
    }

    @Override
    public final int getItemCount() {
        return apps.size();
    }
}
