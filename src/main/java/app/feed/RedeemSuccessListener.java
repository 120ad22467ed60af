/*
 * Second step of a redeem, run after the request document is stored. It starts a Firestore
 * transaction on the user's document in users, passing the chosen reward. On success
 * FirestoreSuccessListener receives the context, presenter and dialog. On failure a redeem-failed
 * toast is shown and the stored request is deleted.
 */
package app.feed;

import app.core.TaskDispatcher;
import androidx.appcompat.app.AlertDialog;
import app.ui.FirestoreSuccessListener;
import app.ui.RewardPresenter;

import android.content.Context;

import com.tordaren.androidturbodrive.moduls.UserReward;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

public final class RedeemSuccessListener implements OnSuccessListener {
    public final Context context;
    public final FirebaseFirestore db;
    public final AlertDialog dialog;
    public final UserReward reward;
    public final RewardPresenter host;
    public final String userUid;

    public RedeemSuccessListener(FirebaseFirestore firebaseFirestore, String userUid, UserReward userReward, Context context, RewardPresenter presenter, AlertDialog alertDialogHandle) {
        this.db = firebaseFirestore;
        this.userUid = userUid;
        this.reward = userReward;
        this.context = context;
        this.host = presenter;
        this.dialog = alertDialogHandle;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        final DocumentReference document = this.db.collection("users").document(this.userUid);
        final UserReward userReward = this.reward;
        // Both failure listeners are registered on the transaction task, so one failure triggers
        // both the toast and the delete.
        this.db.runTransaction(new TaskDispatcher(23, document, userReward)).addOnSuccessListener(new FirestoreSuccessListener(this.context, this.host, 4, this.dialog)).addOnFailureListener(new ToastFailureListener(this.context, 1))
                .addOnFailureListener(exc -> ((DocumentReference) obj).delete()); // nothing was deducted: drop the stored request
    }
}
