/*
 * Success handler shared by two Firestore calls and told apart by mode: mode 0 expects a Void
 * result and logs the increment for postId, and any other mode expects a QuerySnapshot.
 */
package app.adapter;

import android.util.Log;

import app.feed.ArticleViewer;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QuerySnapshot;

public final class ViewCountListener implements OnSuccessListener {
    public final int mode;
    public final String postId;

    public ViewCountListener(String postId, int mode) {
        this.mode = mode;
        this.postId = postId;
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                Void result = (Void) obj;
                Log.d("videoViewCount", "View count incremented for post: " + this.postId);
                break;
            default:
                QuerySnapshot snapshot = (QuerySnapshot) obj;
                // An empty snapshot adds nothing; a non-empty one records postId in
                // ArticleViewer.loadedUrls.
                if (!snapshot.isEmpty()) {
                    ArticleViewer.loadedUrls.add(this.postId);
                }
                break;
        }
    }
}
