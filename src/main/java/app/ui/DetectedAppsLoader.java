/*
 * Loads labels and icons for a list of package names and shows them in ScanDialogFragment's
 * adapter. Action 0 only forwards the list to the executor as action 2. Action 2 resolves each
 * package through the fragment's packageManager and posts the built DetectedApp list to
 * mainHandler as action 1. Action 1 swaps that list into the adapter and toggles progressBar and
 * statusText.
 */
package app.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tordaren.androidturbodrive.moduls.DetectedApp;

import java.util.ArrayList;

public final class DetectedAppsLoader implements Runnable {

    public final ScanDialogFragment fragment;
    /**
     * Raw list whose contents depend on the action: package-name Strings for 0 and 2, DetectedApp
     * objects for 1.
     */
    public final ArrayList apps;
    public final int action;

    public DetectedAppsLoader(ScanDialogFragment fragment, ArrayList apps, int action) {
        this.action = action;
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public final void run() {

        switch (action) {
            case 0:
                ScanDialogFragment f = fragment;
                DetectedAppsLoader labelLoader=new DetectedAppsLoader(f, apps,2);
                f.executor.execute(labelLoader);
                break;
            case 1:
                f = fragment;
                // Skipped when the dialog was closed before the background load finished.
                if (f.isAdded() && f.getView() != null) {
                    f.adapter.apps = apps;
                    f.adapter.notifyDataSetChanged();
                    f.progressBar.setVisibility(View.GONE);
                    // The status text is visible only when the adapter ends up with no items, and
                    // hidden otherwise.
                    if (f.adapter.getItemCount() == 0) {
                        f.statusText.setVisibility(View.VISIBLE);
                    } else {
                        f.statusText.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // Runs on the executor. requireContext() throws if the fragment is detached by
                // then, so the package manager kept at view creation is used instead.
                ArrayList<DetectedApp> detectedApps = new ArrayList<>();
                PackageManager pm = fragment.packageManager;

                // The unchecked cast means a list holding anything other than Strings would throw
                // ClassCastException here.
                for (String packageName : (ArrayList<String>) apps) {
                    try {
                        ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                        String appName = pm.getApplicationLabel(appInfo).toString();
                        Drawable icon = pm.getApplicationIcon(packageName);
                        DetectedApp e = new DetectedApp(appName, packageName, icon);
                        detectedApps.add(e);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                fragment.mainHandler.post(new DetectedAppsLoader(fragment, detectedApps, 1));
                break;
        }
    }
}
