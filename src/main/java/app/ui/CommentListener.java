/*
 * Listens to query snapshots of a post's comments and pushes each result into an open
 * CommentDialog. Each event rebuilds the full list from the snapshot's documents, toggles the
 * empty placeholder, swaps the list into the dialog's CommentAdapter and sets the post's comment
 * count to match.
 */
package app.ui;

import com.tordaren.androidturbodrive.moduls.Comment;
import com.tordaren.androidturbodrive.moduls.Post;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import app.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public final class CommentListener implements EventListener {
    public final CommentDialog holder;
    public final Post post;

    public CommentListener(CommentDialog commentDialog, Post post) {
        this.holder = commentDialog;
        this.post = post;
    }

    @Override // com.google.firebase.firestore.EventListener
    public final void onEvent(Object obj, FirebaseFirestoreException firebaseFirestoreException) {
        QuerySnapshot querySnapshot = (QuerySnapshot) obj;
        // Errors and null snapshots are ignored, so the dialog keeps showing the last good list.
        if (firebaseFirestoreException != null || querySnapshot == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        Iterator<DocumentSnapshot> it = querySnapshot.getDocuments().iterator();
        while (it.hasNext()) {
            // Documents that do not map to a Comment are skipped, so the count set below includes
            // only mapped comments.
            Comment comment = it.next().toObject(Comment.class);
            if (comment != null) {
                arrayList.add(comment);
            }
        }
        boolean isEmpty = arrayList.isEmpty();
        CommentDialog commentDialog = this.holder;
        if (isEmpty) {
            commentDialog.emptyView.setVisibility(0);
        } else {
            commentDialog.emptyView.setVisibility(8);
        }
        CommentAdapter commentAdapter = commentDialog.commentAdapter;
        // The adapter's list is replaced rather than appended to, and notifyDataSetChanged redraws
        // every row.
        commentAdapter.comments = arrayList;
        commentAdapter.notifyDataSetChanged();
        this.post.commentCount = arrayList.size();
    }
}
