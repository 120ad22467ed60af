/*
 * Handles successful Firestore reads and writes for several callers, choosing behaviour by kind
 * and casting owner, arg and payload per branch. Kinds 0 and 3 receive a user document and write
 * the payload map to users/arg only when no document exists, so an existing profile is not
 * overwritten. Kind 2 appends a page of article results to a list and records the page's last
 * document for paging. Any other kind, including 1, treats a write as done: it shows a saved
 * toast, calls the presenter back and dismisses the dialog.
 */
package app.ui;

import com.google.android.gms.tasks.Task;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.adapter.ArticleAdapter;
import androidx.appcompat.app.AlertDialog;
import app.feed.ArticleViewer;
import app.feed.SignInDialogFragment;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.ArticleTitle;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class FirestoreSuccessListener implements OnSuccessListener {
    public final int kind;
    public final Object owner;
    public final Object arg;
    public final Object payload;

    public FirestoreSuccessListener(Object owner, Object arg, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
        this.payload = payload;
    }

    @Override
    public final void onSuccess(Object object) {
        switch (this.kind) {
            case 0:
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) object;
                SignInFragment signInFragment = (SignInFragment) this.owner;
                if (!documentSnapshot.exists()) {
                    // set with a map replaces the whole document, which is why the exists check
                    // comes first; the chained listeners only log the outcome.
                    signInFragment.firestore.collection("users").document((String) this.arg).set((HashMap) this.payload).addOnSuccessListener(new LogSuccessListener(0)).addOnFailureListener(new LogFailureListener(1));
                    return;
                } else {
                    Log.d("Profile", "User profile already exists. No overwrite.");
                    return;
                }
            case 2:
                QuerySnapshot querySnapshot = (QuerySnapshot) object;
                ArticleViewer articlesFragment = (ArticleViewer) this.owner;
                if (!querySnapshot.isEmpty()) {
                    List documents = querySnapshot.getDocuments();
                    // The last document becomes the cursor for the next page; an empty result
                    // leaves the previous cursor in place.
                    articlesFragment.lastSnapshot = (DocumentSnapshot) documents.get(querySnapshot.size() - 1);
                    Iterator it = querySnapshot.getDocuments().iterator();
                    while (it.hasNext()) {
                        DocumentSnapshot articleDoc = (DocumentSnapshot) it.next();
                        // Indonesian locales, reported as either in or id, read title_id; other
                        // languages read title_en, and a missing localized title falls back to
                        // title_en, which may itself be null.
                        String string = !"in".equals(Locale.getDefault().getLanguage()) && !"id".equals(Locale.getDefault().getLanguage()) ? articleDoc.getString("title_en") : articleDoc.getString("title_id");
                        if (string == null) {
                            string = articleDoc.getString("title_en");
                        }
                        String string2 = articleDoc.getString("article_thumbUrl");
                        String id = articleDoc.getId();
                        // Two getParent calls go from the document to its collection and then to
                        // the document that owns it; for a document at C/X/articles/Y this yields
                        // X.
                        String id2 = articleDoc.getReference().getParent().getParent().getId();
                        ArticleTitle articleTitle = new ArticleTitle(id, id2, string, string2, articleDoc);
                        ((ArrayList) this.arg).add(articleTitle);
                    }
                    ((ArticleAdapter) this.payload).notifyDataSetChanged();
                }
                // Cleared whether or not the page had results, so the fragment can request another
                // page.
                articlesFragment.loadingMore = false;
                return;
            case 3:
                DocumentSnapshot dialogUserDoc = (DocumentSnapshot) object;
                SignInDialogFragment signInDialogFragment = (SignInDialogFragment) this.owner;
                if (!dialogUserDoc.exists()) {
                    signInDialogFragment.firestore.collection("users").document((String) this.arg).set((HashMap) this.payload).addOnSuccessListener(new LogSuccessListener(7)).addOnFailureListener(new LogFailureListener(9));
                    return;
                } else {
                    Log.d("Profile", "User profile already exists. No overwrite.");
                    return;
                }
            default:
                Void result = (Void) object;
                Context context = (Context) this.owner;
                // Toast first, then the presenter callback, then the dialog is dismissed.
                Toast.makeText(context, context.getString(R.string.saved_success), 0).show();
                ((RewardPresenter) this.arg).onCallback();
                ((AlertDialog) this.payload).dismiss();
                return;
        }
    }
}
