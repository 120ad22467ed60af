/*
 * Displays app names in item_app rows with no click handling. The activity passed to the
 * constructor is not stored; only the list is kept, by reference.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.AppInfo;

import java.util.ArrayList;

public final class SimpleAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList apps;

    public SimpleAppAdapter(FragmentActivity activity, ArrayList apps) {
        this.apps = apps;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        return new SimpleTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SimpleTextViewHolder h = (SimpleTextViewHolder) holder;
        // Each element must be an AppInfo, since the raw list is cast at bind time.
        AppInfo app = (AppInfo) apps.get(position);
        h.text.setText(app.getAppName());
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
