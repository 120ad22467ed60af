/*
 * Receives live Firestore query updates for a post's comments and redraws the comment list from
 * each snapshot. Each error-free event rebuilds the whole list and stores its size in the
 * activity's commentCount. It then replaces the adapter's data and refreshes the count label and
 * the empty-state view.
 */
package app.ui;

import android.view.View;

import com.tordaren.androidturbodrive.ActivityCommentDetails;
import com.tordaren.androidturbodrive.moduls.Comment;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import app.adapter.CommentAdapter;

import java.util.ArrayList;

public final class CommentsEventListener implements EventListener {
    public final ActivityCommentDetails details;
    public CommentsEventListener(ActivityCommentDetails details) {
        this.details = details;
    }

    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException firebaseFirestoreException) {
        QuerySnapshot snapshot = (QuerySnapshot) obj;
        ActivityCommentDetails a = this.details;
        // An event that carries an error, or has no snapshot, is ignored, so the previous list
        // stays on screen.
        if (firebaseFirestoreException == null && snapshot != null) {
            ArrayList arrayList = new ArrayList();
            for (DocumentSnapshot documentSnapshot : snapshot.getDocuments()) {
                Comment comment = documentSnapshot.toObject(Comment.class);
                // A document whose mapping gives null is skipped and so is not counted.
                if (comment != null) {
                    arrayList.add(comment);
                }
            }
            a.commentCount = arrayList.size();
            CommentAdapter commentAdapter = a.commentAdapter;
            commentAdapter.comments = arrayList;
            commentAdapter.notifyDataSetChanged();
            a.commentCountText.setText(arrayList.size() + " " + a.getString(2131951781));
            // The empty view is shown only when the rebuilt list has no comments, for example
            // after the last comment is deleted.
            boolean emptyState = a.commentCount == 0;
            View view = a.emptyView;
            if (emptyState) {
                view.setVisibility(View.VISIBLE);
            }
            else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
