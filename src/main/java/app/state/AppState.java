package app.state;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

import app.feed.DialogButtonClickListener;
import app.util.ActivityUtils;

import com.tordaren.androidturbodrive.moduls.AppInfo;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * App-wide flags and small helpers for the scan, device-info, feed and overlay screens.
 */
public class AppState {

    /** While set, the bottom navigation refuses every tab switch. */
    public static boolean navigationLocked;
    public static boolean isScanning;
    public static boolean scanTriggered;

    /** Asks for the draw-over-other-apps permission; OK opens its settings page for this app. */
    public static void requestOverlayPermission(FragmentActivity activity) {
        requestOverlayPermission(activity, new DialogButtonClickListener(activity, 0));
    }

    /** The same dialog, with the caller's action on OK. */
    public static void requestOverlayPermission(FragmentActivity activity, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(activity).setMessage(activity.getString(2131951953)).setPositiveButton(android.R.string.ok, onOk).setNegativeButton(android.R.string.cancel, null).show();
    }

    /** The favourite apps stored as a JSON array of package names; uninstalled ones are skipped. */
    public static ArrayList<AppInfo> getGameList(Context context) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        try {
            JSONArray packages = new JSONArray(ActivityUtils.preferences.getString("FAVORITE_APP", "[]"));
            for (int i = 0; i < packages.length(); i++) {
                try {
                    ApplicationInfo info = packageManager.getApplicationInfo(packages.getString(i), 0);
                    apps.add(new AppInfo(info.packageName, packageManager.getApplicationLabel(info).toString(), true));
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }

    /** For example 3758096384 gives "3.50 GB". */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.2f %cB", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    public static String getExtraInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "), " + metrics.widthPixels + " x " + metrics.heightPixels;
    }
}
