package app.feed;

import app.ui.FirestoreResultHandler;
import com.tordaren.androidturbodrive.Endpoints;
import app.cleanup.PostCleanupCallback;
import app.net.HttpCallback;

import android.content.Context;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.Util;

public abstract class PostDeleter {

    /**
     * Swaps the public base for the storage zone base. A URL that does not contain the public base
     * is appended to the storage base unchanged.
     */
    public static String toStorageUrl(String publicUrl) {
        String storageBaseUrl = Endpoints.storageUrl;
        String publicBaseUrl = Endpoints.pullUrl;
        return storageBaseUrl + publicUrl.replace(publicBaseUrl, "");
    }

    /**
     * Menghapus file (gambar atau video) dari storage Bunny.
     */
    public static void deleteStoredFile(Context context, String fileUrl, Runnable onCompleted) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fileUrl)
                .method("DELETE", Util.EMPTY_REQUEST)
                .addHeader("AccessKey", Endpoints.accessKey)
                .build();

        client.newCall(request).enqueue(new HttpCallback(onCompleted));
    }

    /**
     * Menghapus dokumen post dari Firestore.
     */
    public static void deleteFirestoreDocument(DocumentReference docRef, String userId, String postId, DeletionCallback callback) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        // Only a successful delete moves on to the next handler; a failure ends in onFailed.
        docRef.delete()
                .addOnSuccessListener(new FirestoreResultHandler(firestore, userId, postId, callback, 4))
                .addOnFailureListener(new DeletionFailureListener(callback, 0));
    }

    /**
     * Fungsi utama untuk menghapus post dari file dan Firestore.
     *
     * @param context Konteks aplikasi.
     * @param postId ID dokumen post di Firestore.
     * @param mediaUrl URL media yang dihapus lebih dulu.
     * @param videoUrl URL video yang dihapus jika mediaUrl kosong.
     * @param videoPath Data video yang diteruskan setelah video dihapus.
     * @param callback Callback hasil penghapusan.
     */
    public static void deletePost(Context context, String postId, String mediaUrl, String videoUrl, String videoPath, DeletionCallback callback) {
        // An invalid id ends the deletion as completed without touching storage or Firestore.
        if (postId == null || postId.isEmpty()) {
            Log.e("PostDeletionHelper", "Invalid postId: " + postId);
            callback.onComplete();
            return;
        }

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Requires a signed-in user, because getCurrentUser() is null otherwise.
        String userId = currentUser.getUid();
        DocumentReference postRef = firestore.collection("posts").document(postId);

        // At most one media file is deleted, and mediaUrl wins over videoUrl. The Firestore
        // document is deleted directly only when both are empty.
        if (mediaUrl != null && !mediaUrl.isEmpty()) {
            deleteStoredFile(context, toStorageUrl(mediaUrl), new PostCleanupCallback(19, userId, postRef, postId, callback));
        } else if (videoUrl != null && !videoUrl.isEmpty()) {
            deleteStoredFile(context, toStorageUrl(videoUrl), new PostCleanupCallback(videoPath, context, postRef, userId, postId, callback, 5));
        } else {
            deleteFirestoreDocument(postRef, userId, postId, callback);
        }
    }
}
