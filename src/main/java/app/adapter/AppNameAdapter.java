/*
 * Fills labels rows with each AppInfo's name through TitleViewHolder. The apps list is kept by
 * reference and read on every count and bind, so the caller's changes appear after the adapter is
 * notified.
 */
package app.adapter;

import app.ui.CardClickListener;
import app.ui.PostsLoadCallback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.AppInfo;

import java.util.ArrayList;

/**
 * Lists apps by name. Tapping anywhere on a row passes that row's AppInfo to an
 * CardClickListener with code 22.
 */
public final class AppNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList apps;
    public final Context context;
    public final PostsLoadCallback listener;

    public AppNameAdapter(Context context, ArrayList apps, PostsLoadCallback listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.labels, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder h = (TitleViewHolder) holder;
        // Elements are cast to AppInfo, so the list must hold only AppInfo objects or binding
        // throws ClassCastException.
        AppInfo app = (AppInfo) apps.get(position);

        h.title.setText(app.getAppName());

        // Set click listener
        h.itemView.setOnClickListener(new CardClickListener(22, this, app));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
