/*
 * Shows each AppInfo with an icon looked up through the package manager, its name and a check box
 * that mirrors its checked flag. Box changes go to CheckedChangeHandler, which finds the row from
 * the box's tag, and countChecked tallies the checked flags.
 */
package app.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.AppInfo;

import java.util.ArrayList;

import app.ui.CheckedChangeHandler;

/**
 * Installed apps with a check box each. CheckedChangeHandler 1 stores the box in the row's AppInfo
 * and reports the new count to selectionListener.
 */
public final class InstalledAppAdapter extends RecyclerView.Adapter {
    public interface SelectionListener {
        void onCheckedCountChanged(int count);
    }

    public final Context context;
    public final ArrayList apps;
    public final SelectionListener selectionListener;

    public InstalledAppAdapter(Context context, ArrayList apps, SelectionListener selectionListener) {
        this.context = context;
        this.apps = apps;
        this.selectionListener = selectionListener;
    }

    /**
     * Walks the whole list on every call; an empty list gives 0. For example, three apps with two
     * checked return 2.
     */
    public final int countChecked() {
        int count = 0;
        for (Object app : apps) {
            if (((AppInfo) app).isChecked()) {
                count++;
            }
        }
        return count;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_installed_app, parent, false);
        return new RecyclerView.ViewHolder(v) {};
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppInfo app = (AppInfo) apps.get(position);
        ImageView icon = holder.itemView.findViewById(R.id.installed_app_icon);
        TextView name = holder.itemView.findViewById(R.id.installed_app_name);
        CheckBox check = holder.itemView.findViewById(R.id.installed_app_check);
        // An app that has been uninstalled since the list was built throws NameNotFoundException,
        // and its row then shows no icon instead of failing.
        try {
            icon.setImageDrawable(context.getPackageManager().getApplicationIcon(app.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(null);
        }
        name.setText(app.getAppName());
        // The old listener comes off first, because a recycled box still has it attached and
        // setChecked below would otherwise fire it as if the user had tapped.
        check.setOnCheckedChangeListener(null);
        // The position tag tells the handler which AppInfo this box belongs to. It is set again on
        // every bind because holders are reused.
        check.setTag(Integer.valueOf(position));
        check.setChecked(app.isChecked());
        check.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
    }

    @Override
    public final int getItemCount() {
        return apps.size();
    }
}
