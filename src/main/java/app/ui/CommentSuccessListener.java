/*
 * Reacts to successful Firestore work for a comment on a post, and kind picks the branch. A
 * nonzero kind runs after the comment write: it bumps the post's commentCount, restores the send
 * controls and hides the empty view. It then fetches the post's comments and hands them to a new
 * kind-0 listener. Kind 0 walks those comment documents and collects the ids of their authors.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.tordaren.androidturbodrive.ActivityCommentDetails;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashSet;

public final class CommentSuccessListener implements OnSuccessListener {
    public final int kind;
    public final ActivityCommentDetails details;
    public final String userId;
    public CommentSuccessListener(ActivityCommentDetails details, String userId, int kind) {
        this.kind = kind;
        this.details = details;
        this.userId = userId;
    }

    @Override
    public final void onSuccess(Object obj) {
        String currentUid = this.userId;
        ActivityCommentDetails a = this.details;
        switch (this.kind) {
            case 0:
                QuerySnapshot snapshot = (QuerySnapshot) obj;
                // A set keeps each author id once, even when that person left several comments.
                HashSet hashSet = new HashSet();
                for (DocumentSnapshot documentSnapshot : snapshot.getDocuments()) {
                    String pid = documentSnapshot.getString("userId");
                    // Null ids are skipped, as are the current user and the post owner; for
                    // example, comments by A, B, A and the owner give the set {A, B} when the
                    // current user is neither A nor B.
                    if (pid != null && !pid.equals(currentUid) && !pid.equals(a.postOwnerId)) {
                        hashSet.add(pid);
                    }
                }
                break;
            default:
                Void nothing = (Void) obj;
                // FieldValue.increment is applied atomically on the server, so two comments saved
                // at once each add one instead of one overwriting the other's count.
                a.firestore.collection("posts").document(a.postId).update("commentCount", FieldValue.increment(1L));
                Toast.makeText(a, 2131951782, Toast.LENGTH_SHORT).show();
                a.progressBar.setVisibility(View.GONE);
                a.sendButton.setVisibility(View.VISIBLE);
                a.emptyView.setVisibility(View.GONE);
                a.firestore.collection("posts").document(a.postId).collection("comments").get().addOnSuccessListener(new CommentSuccessListener(a, currentUid, 0));
                break;
        }
    }
}
