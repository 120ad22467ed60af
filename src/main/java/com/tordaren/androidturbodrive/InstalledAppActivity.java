/*
 * Builds the favourite-games list by reading the saved package names from the FAVORITE_APP
 * preference and querying every launcher activity on the device. It keeps one entry per package,
 * leaving out this app, and ticks the entries that were already saved. It then sorts the entries
 * by label and hands them to InstalledAppAdapter. The adapter reports tick changes back through
 * onCheckedCountChanged, which rewrites the count line.
 */
package com.tordaren.androidturbodrive;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaren.androidturbodrive.moduls.AppInfo;

import app.adapter.InstalledAppAdapter;
import app.ui.FavoriteAppsClickListener;
import app.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The favourite-games picker: every launchable app with a check box, ticked if it is in
 * FAVORITE_APP. Save (FavoriteAppsClickListener 0) stores the choice, back (1) leaves.
 */
public class InstalledAppActivity extends AppCompatActivity implements InstalledAppAdapter.SelectionListener {
    public static int REQUEST_CODE = 1;
    public static int installedAppCode = 2;

    public InstalledAppAdapter adapter;
    public TextView selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installed_app);
        selectedCount = findViewById(R.id.selected_count);

        // A malformed FAVORITE_APP value is logged and stops the set from filling any further, and
        // a missing value reads as an empty array, so in both cases those apps start unticked.
        HashSet<String> favorites = new HashSet<>();
        try {
            JSONArray saved = new JSONArray(ActivityUtils.preferences.getString("FAVORITE_APP", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                favorites.add(saved.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<AppInfo> apps = new ArrayList<>();
        // An app with several launcher activities comes back once per activity; seen.add returns
        // false on a repeat, so each package is listed only once.
        HashSet<String> seen = new HashSet<>();
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.equals(getPackageName()) && seen.add(packageName)) {
                apps.add(new AppInfo(packageName, info.loadLabel(pm).toString(), favorites.contains(packageName)));
            }
        }
        // The comparison ignores case, so "alpha" sorts before "Beta".
        apps.sort((a, b) -> a.getAppName().compareToIgnoreCase(b.getAppName()));

        adapter = new InstalledAppAdapter(this, apps, this);
        RecyclerView list = findViewById(R.id.installed_app_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The count line is set once here from the entries ticked at start; every later change
        // arrives through the SelectionListener callback.
        onCheckedCountChanged(adapter.countChecked());

        findViewById(R.id.save_button).setOnClickListener(new FavoriteAppsClickListener(this, 0));
        findViewById(R.id.back_button).setOnClickListener(new FavoriteAppsClickListener(this, 1));
    }

    @Override
    public void onCheckedCountChanged(int count) {
        selectedCount.setText(getString(R.string.favorite_games_selected, count));
    }
}
