package app.cleanup;

import android.content.Context;

import app.feed.DeletionCallback;
import app.feed.PostDeleter;

import com.google.firebase.firestore.DocumentReference;

/**
 * Next step of deleting a post once a CDN file is gone. Kind 19: delete the post document.
 * Kind 5 (after the video): delete the video thumbnail first if there is one.
 */
public final class PostCleanupCallback implements Runnable {
    public final int kind;
    public final String userId;
    public final DocumentReference postRef;
    public final String postId;
    public final DeletionCallback callback;
    public final String thumbUrl;
    public final Context context;

    public PostCleanupCallback(int kind, String userId, DocumentReference postRef, String postId, DeletionCallback callback) {
        this(null, null, postRef, userId, postId, callback, kind);
    }

    public PostCleanupCallback(String thumbUrl, Context context, DocumentReference postRef, String userId, String postId, DeletionCallback callback, int kind) {
        this.kind = kind;
        this.thumbUrl = thumbUrl;
        this.context = context;
        this.postRef = postRef;
        this.userId = userId;
        this.postId = postId;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (kind == 5 && thumbUrl != null && !thumbUrl.isEmpty()) {
            PostDeleter.deleteStoredFile(context, PostDeleter.toStorageUrl(thumbUrl), new PostCleanupCallback(19, userId, postRef, postId, callback));
            return;
        }
        PostDeleter.deleteFirestoreDocument(postRef, userId, postId, callback);
    }
}
