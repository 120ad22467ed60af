/*
 * Click handler for the installed-apps screen. In mode 0 it collects the checked apps, stores
 * their package names as a JSON array under FAVORITE_APP and starts preloading their backgrounds.
 * For a signed-in user it then reads the user's favoriteGames subcollection and passes the chosen
 * apps and names to MultiStepSuccessListener for the next step. A progress overlay covers the
 * screen meanwhile; without a user the overlay is hidden and the screen closes at once. Any other
 * mode only closes the screen.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.tordaren.androidturbodrive.InstalledAppActivity;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.AppInfo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import app.util.ActivityUtils;
import app.core.ProgressCallback;
import app.feed.BackgroundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;

public final class FavoriteAppsClickListener implements View.OnClickListener {
    public final int mode;
    public final InstalledAppActivity activity;

    public FavoriteAppsClickListener(InstalledAppActivity installedAppActivity, int i) {
        this.mode = i;
        this.activity = installedAppActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                InstalledAppActivity installedAppActivity = this.activity;
                RelativeLayout relativeLayout = (RelativeLayout) installedAppActivity.findViewById(R.id.progressOverlay);
                relativeLayout.setVisibility(0);
                ArrayList arrayList = new ArrayList();
                HashMap hashMap = new HashMap();
                // Only checked entries are kept, in adapter order. The list holds package names
                // and the map pairs each package name with its display name, so a duplicate
                // package keeps the last name.
                Iterator it = installedAppActivity.adapter.apps.iterator();
                while (it.hasNext()) {
                    AppInfo appInfo = (AppInfo) it.next();
                    if (appInfo.isChecked()) {
                        String packageName = appInfo.getPackageName();
                        String appName = appInfo.getAppName();
                        arrayList.add(packageName);
                        hashMap.put(packageName, appName);
                    }
                }
                // The local copy is handed to ActivityUtils before any network call, so it is
                // stored even when no user is signed in or the Firestore read fails.
                ActivityUtils.putString("FAVORITE_APP", new JSONArray(arrayList).toString());
                new BackgroundManager(installedAppActivity, new ProgressCallback(8)).preloadBackgrounds(arrayList);
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    FirebaseFirestore instance = FirebaseFirestore.getInstance();
                    String uid = currentUser.getUid();
                    Query query = instance.collection("users").document(uid).collection("favoriteGames");
                    // The list, query, name map and overlay go to the next step so it can work on
                    // the same subcollection, and FailureHandler mode 1 receives the overlay for
                    // the failure path.
                    query.get().addOnSuccessListener(new MultiStepSuccessListener(installedAppActivity, arrayList, query, hashMap, relativeLayout, 2)).addOnFailureListener(new FailureHandler(1, installedAppActivity, relativeLayout));
                    return;
                } else {
                    relativeLayout.setVisibility(8);
                    installedAppActivity.finish();
                    return;
                }
            }
            default: {
                this.activity.finish();
                return;
            }
        }
    }
}
