/*
 * Starts Firestore reads for feed pages. loadFeed reads the user document and hands it to
 * FeedPageListener, which pages through an id list stored on that user. The two paginated methods
 * query the posts collection directly, newest timestamp first, and pass results to
 * FeedSuccessListener and ErrorCallback with kind numbers.
 */
package app.feed;

import android.content.Context;

import app.feed.callback.FeedSuccessListener;
import app.ui.ErrorCallback;
import app.ui.PostsLoadCallback;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

public final class FeedLoader {

    public final Context context;
    public final FirebaseFirestore firestore;

    public FeedLoader(Context context) {
        // Keeps the application context, so the loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.firestore = FirebaseFirestore.getInstance();
        FirebaseAuth.getInstance();
    }

    /**
     * Memuat feed pengguna berdasarkan UID, field feedIds, ukuran halaman, dan ID postingan terakhir.
     */
    public void loadFeed(String uid, String feedField, int pageSize, String lastPostId, FeedListener listener) {
        // Only the user document is read here; its feedField list decides which posts load. A
        // failure ends in listener.onError through FeedErrorListener kind 0.
        firestore.collection("users").document(uid).get()
                .addOnSuccessListener(new FeedPageListener(this, listener, feedField, lastPostId, pageSize, uid))
                .addOnFailureListener(new FeedErrorListener(listener, 0));
    }

    /**
     * One page of all posts, newest first, starting after the timestamp of the last shown post
     * (null for the first page).
     */
    public void loadPostsPaginated(int pageSize, Timestamp lastTimestamp, PostsLoadCallback callback) {
        Query query = firestore.collection("posts").orderBy("timestamp", Query.Direction.DESCENDING);
        if (lastTimestamp != null) {
            // startAfter on the ordered timestamp also skips any other post with exactly the same
            // timestamp as the last shown one.
            query = query.startAfter(lastTimestamp);
        }
        query.limit(pageSize).get()
                .addOnSuccessListener(new FeedSuccessListener(callback, 13))
                .addOnFailureListener(new ErrorCallback(callback, 10));
    }

    /**
     * Like loadPostsPaginated, but only the posts tagged with gameTag.
     */
    public void loadPostsByCategoryPaginated(String gameTag, int pageSize, Timestamp lastTimestamp, FeedListener listener) {
        // An equality filter on gameTag combined with ordering on timestamp requires a composite
        // index in Firestore.
        Query query = firestore.collection("posts").whereEqualTo("gameTag", gameTag).orderBy("timestamp", Query.Direction.DESCENDING);
        if (lastTimestamp != null) {
            query = query.startAfter(lastTimestamp);
        }
        // A page shorter than pageSize means the query has run out of matching posts.
        query.limit(pageSize).get()
                .addOnSuccessListener(new FeedSuccessListener(listener, 14))
                .addOnFailureListener(new ErrorCallback(listener, 11));
    }
}
