package app.feed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.core.ProgressCallback;
import app.util.ActivityUtils;

/**
 * Background image URLs from config/gamespace_background, cached in the app prefs as JSON maps:
 * PRELOADED_FRAGMENT_BG_URLS ("fragment_1".."fragment_5" -> URL, fields of that document) and
 * PRELOADED_GAME_BG_URLS (package -> image_url of app_backgrounds/{package}).
 */
public final class BackgroundManager {
    public final ProgressCallback callback;

    public BackgroundManager(Activity activity, ProgressCallback callback) {
        this.callback = callback;
    }

    /** Refreshes the screen backgrounds and those of the given packages, then tells the callback. */
    public final void preloadBackgrounds(List<String> packages) {
        DocumentReference config = FirebaseFirestore.getInstance().collection("config").document("gamespace_background");
        ArrayList<Task<DocumentSnapshot>> tasks = new ArrayList<>();
        tasks.add(config.get().addOnSuccessListener(doc -> {
            for (int i = 1; i <= 5; i++) {
                saveUrl("PRELOADED_FRAGMENT_BG_URLS", "fragment_" + i, doc.getString("fragment_" + i));
            }
        }));
        for (String packageName : packages) {
            tasks.add(config.collection("app_backgrounds").document(packageName).get()
                    .addOnSuccessListener(doc -> saveUrl("PRELOADED_GAME_BG_URLS", packageName, doc.getString("image_url"))));
        }
        Tasks.whenAll(tasks).addOnCompleteListener(this.callback);
    }

    public static void saveUrl(String prefsKey, String key, String url) {
        if (url == null) {
            return;
        }
        Map map = loadUrlCache(prefsKey);
        map.put(key, url);
        ActivityUtils.putString(prefsKey, new JSONObject(map).toString());
    }

    /** The cached map under prefsKey; empty, never null, when nothing is cached. */
    public static Map loadUrlCache(String prefsKey) {
        HashMap map = new HashMap();
        try {
            JSONObject json = new JSONObject(ActivityUtils.preferences.getString(prefsKey, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            Log.e("BackgroundManager", "Bad cache " + prefsKey, e);
        }
        return map;
    }

    /** Loads the cached background of a screen ("fragment_1".."fragment_5") into the view. */
    public static void loadBackground(Context context, String fragmentKey, ImageView imageView) {
        Glide.with(context).load((String) loadUrlCache("PRELOADED_FRAGMENT_BG_URLS").get(fragmentKey)).into(imageView);
    }
}
