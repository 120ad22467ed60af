package app.feed;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

public final class FeedLoader {

    public final Context context;
    public final FirebaseFirestore firestore;

    public FeedLoader(Context context) {
        // Keeps the application context so the loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.firestore = FirebaseFirestore.getInstance();
        FirebaseAuth.getInstance();
    }

    /**
     * Memuat feed pengguna berdasarkan UID, field feedIds, ukuran halaman, dan ID postingan terakhir.
     */
    public void loadFeed(String uid, String feedField, int pageSize, String lastPostId, FeedListener listener) {
        // Reads users/uid first; FeedPageListener then cuts the page from that document's
        // feedField list.
        firestore.collection("users").document(uid).get()
                .addOnSuccessListener(new FeedPageListener(this, listener, feedField, lastPostId, pageSize, uid))
                .addOnFailureListener(new FeedErrorListener(listener, 0));
    }
}
