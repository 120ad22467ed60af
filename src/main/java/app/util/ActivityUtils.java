package app.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

/**
 * The app's shared preferences (FAVORITE_APP, GPU_*, BORDER_*, ...) and the immersive window
 * style used by the activities and dialogs.
 */
public final class ActivityUtils {

    /** Set by App.onCreate and again by setup(Activity); prefs is the same store, as some callers name it. */
    public static SharedPreferences preferences, prefs;

    public static void setup(Activity activity) {
        prefs = preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        setupActivity(activity);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Hides the navigation bar; it comes back on a swipe and hides again (immersive sticky). */
    public static void setupActivity(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
