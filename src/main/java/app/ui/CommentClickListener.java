/*
 * Handles taps on the comment details screen: action 0 closes the activity, and any other action
 * posts the trimmed text of commentInput as a comment on the activity's postId. Posting needs a
 * signed-in user. The write result goes to CommentSuccessListener, which also gets the user id, or
 * to CommentFailureListener.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.tordaren.androidturbodrive.ActivityCommentDetails;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;

import java.util.HashMap;

public final class CommentClickListener implements View.OnClickListener {
    public final ActivityCommentDetails activity;
    public final int action;

    public CommentClickListener(ActivityCommentDetails activityCommentDetails, int action) {
        this.action = action;
        this.activity = activityCommentDetails;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ActivityCommentDetails activityCommentDetails = this.activity;
        switch (action) {
            case 0:
                activityCommentDetails.finish();
                return;
            default:
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                String trim = activityCommentDetails.commentInput.getText().toString().trim();
                // Whitespace-only input counts as empty and is dropped silently, before the
                // sign-in check, so "  " shows no toast while "  hi " is sent as "hi".
                if (!trim.isEmpty()) {
                    if (currentUser == null) {
                        Toast.makeText(activityCommentDetails, activityCommentDetails.getString(2131952207), 0).show();
                        return;
                    }
                    // The busy state is set before the write starts: the input is cleared, the
                    // progress bar shown (0, VISIBLE) and the send button removed (8, GONE), so it
                    // can't be tapped again meanwhile.
                    activityCommentDetails.commentInput.setText("");
                    activityCommentDetails.progressBar.setVisibility(0);
                    activityCommentDetails.sendButton.setVisibility(8);
                    String uid = currentUser.getUid();
                    DocumentReference document = activityCommentDetails.firestore.collection("posts").document(activityCommentDetails.postId);
                    // No-argument document() generates a fresh id, so each send adds a new comment
                    // document instead of overwriting one.
                    DocumentReference commentRef = document.collection("comments").document();
                    HashMap hashMap = new HashMap();
                    hashMap.put("userId", uid);
                    hashMap.put("commentText", trim);
                    hashMap.put("timestamp", FieldValue.serverTimestamp());
                    commentRef.set(hashMap).addOnSuccessListener(new CommentSuccessListener(activityCommentDetails, uid, 1)).addOnFailureListener(new CommentFailureListener(activityCommentDetails, 0));
                    return;
                }
                return;
        }
    }
}
