/*
 * Success callback for Firestore tasks, where most kinds only write a debug log line, selected by
 * kind. Kind 5 takes a query of app documents, rebuilds ArticleViewer's static caches of loaded
 * URLs and id-to-name entries, starts a one-article query for published articles per app and marks
 * articles as loaded. Kind 6 counts a bookmarked list. Kind 3 and any kind above 7 fall to the
 * default token log.
 */
package app.ui;

import android.util.Log;

import app.adapter.ViewCountListener;
import app.feed.ArticleViewer;
import app.feed.PostInteractionHelper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class LogSuccessListener implements OnSuccessListener {
    public final int kind;

    public LogSuccessListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onSuccess(Object object) {
        switch (this.kind) {
            case 0:
                Void createResult = (Void) object;
                Log.d("Profile", "User profile created in Firestore.");
                return;
            case 1:
                Void incrementResult = (Void) object;
                Log.d("ProfileView", "View count incremented");
                return;
            case 2:
                DocumentReference documentReference = (DocumentReference) object;
                Log.d("AD_LOG", "Berhasil simpan log ad.");
                return;
            case 4:
                Void articleViewResult = (Void) object;
                Log.d("ArticleHelper", "Views +1");
                return;
            case 5:
                QuerySnapshot querySnapshot = (QuerySnapshot) object;
                // Both caches are cleared first so entries from an earlier load do not remain; map
                // refers to the static urlCache itself, so puts go straight into it.
                ArticleViewer.loadedUrls.clear();
                HashMap map = ArticleViewer.urlCache;
                map.clear();
                Iterator it = querySnapshot.getDocuments().iterator();
                while (it.hasNext()) {
                    DocumentSnapshot documentSnapshot = (DocumentSnapshot) it.next();
                    String id = documentSnapshot.getId();
                    String string = documentSnapshot.getString("app_name");
                    // Apps without app_name are left out of the map but still get their article
                    // query.
                    if (string != null) {
                        map.put(id, string);
                    }
                    // Each query runs asynchronously and reports to a ViewCountListener tagged
                    // with the app id, so results can arrive after articlesLoaded is set.
                    documentSnapshot.getReference().collection("articles").whereEqualTo("published", Boolean.TRUE).limit(1L).get().addOnSuccessListener(new ViewCountListener(id, 1));
                }
                // Set once the queries are started, not when they finish.
                ArticleViewer.articlesLoaded = true;
                return;
            case 6:
                DocumentSnapshot bookmarksDoc = (DocumentSnapshot) object;
                // A missing document or field skips the count; the field must hold a List or the
                // cast throws.
                if (bookmarksDoc.exists() && bookmarksDoc.contains("bookmarked")) {
                    PostInteractionHelper.formatCount(((List) bookmarksDoc.get("bookmarked")).size());
                    return;
                }
                return;
            case 7:
                Void profileResult = (Void) object;
                Log.d("Profile", "User profile created in Firestore.");
                return;
            default:
                Void tokenResult = (Void) object;
                Log.d("", "FCM token disimpan/diupdate");
                return;
        }
    }
}
