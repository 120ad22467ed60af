/*
 * Turns each AppInfo in apps into a label_click row held by LabelViewHolder. The list is kept by
 * reference and read on every count and bind, so changes the caller makes show up once the adapter
 * is notified.
 */
package app.adapter;

import app.dispatch.ResultCallback;
import app.ui.CardClickListener;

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
 * Lists app names. Only the label itself is clickable, not the whole row; a tap passes its AppInfo
 * to CardClickListener with code 23.
 */
public final class AppClickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list cast to AppInfo at bind time, so any other element type throws ClassCastException
     * there.
     */
    public final ArrayList apps;
    public final Context context;
    public final ResultCallback listener;

    public AppClickAdapter(Context context, ArrayList apps, ResultCallback listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.label_click, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder h = (LabelViewHolder) holder;
        AppInfo app = (AppInfo) apps.get(position);

        h.label.setText(app.getAppName());
        // A new listener is made on every bind, so a recycled row passes on the app now at its
        // position, not the one it first showed.
        h.label.setOnClickListener(new CardClickListener(23, this, app));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
