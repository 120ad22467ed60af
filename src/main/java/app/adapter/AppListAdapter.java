/*
 * Shows each AppInfo as its installed icon in app_item rows, fetching the icon from PackageManager
 * by package name at bind time. Tapping an icon hands this adapter and the app to ClickAction with
 * code 4.
 */
package app.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ClickAction;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.AppInfo;

import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList apps;
    public final Context context;
    public final AdapterCallback listener;

    public AppListAdapter(Context context, ArrayList apps, AdapterCallback listener) {
        this.apps = apps;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item, parent, false);
        return new AppIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppIconViewHolder h = (AppIconViewHolder) holder;
        AppInfo app = (AppInfo) apps.get(position);
        try {
            // getApplicationIcon throws NameNotFoundException for a package that is not installed;
            // the stack trace is printed and the ImageView's drawable is left unchanged.
            Drawable d = context.getPackageManager().getApplicationIcon(app.getPackageName());
            h.icon.setImageDrawable(d);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Set outside the try, so the icon stays clickable even when its lookup failed.
        h.icon.setOnClickListener(new ClickAction(4, this, app));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
