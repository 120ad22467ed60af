/*
 * Positive-button handler of the redeem dialog. It checks that each required input is filled, then
 * stores a redeem request in the redeemCoins collection. Once the request is stored,
 * RedeemSuccessListener takes over with the same reward, presenter and dialog; a failed write
 * shows a transaction-failed toast. Nothing here closes the dialog, so an incomplete form leaves
 * it open for correction.
 */
package app.feed;

import androidx.appcompat.app.AlertDialog;
import app.ui.RewardPresenter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.UserReward;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

public final class RedeemClickListener implements View.OnClickListener {
    public final Context context;
    public final RewardPresenter host;
    public final EditText playerIdInput;
    public final EditText zoneIdInput;
    public final EditText emailInput;
    public final boolean requirePlayerId;
    public final boolean requireZoneId;
    public final AlertDialog dialog;
    public final boolean requireEmail;
    public final UserReward reward;

    public RedeemClickListener(RewardPresenter presenter, Context context, EditText playerIdText, EditText zoneIdText, EditText emailText, UserReward userReward, AlertDialog alertDialogHandle, boolean needsPlayerId, boolean needsZoneId, boolean needsEmail) {
        this.playerIdInput = playerIdText;
        this.zoneIdInput = zoneIdText;
        this.emailInput = emailText;
        this.requirePlayerId = needsPlayerId;
        this.requireZoneId = needsZoneId;
        this.requireEmail = needsEmail;
        this.context = context;
        this.reward = userReward;
        this.host = presenter;
        this.dialog = alertDialogHandle;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String trim = this.playerIdInput.getText().toString().trim();
        String zoneId = this.zoneIdInput.getText().toString().trim();
        String email = this.emailInput.getText().toString().trim();
        // Starts as missing and is cleared unless a zone ID is required and empty. Because inputs
        // are trimmed, a required zone of only spaces counts as missing.
        boolean missingZoneId = true;
        boolean missingPlayerId = this.requirePlayerId && trim.isEmpty();
        if (!this.requireZoneId || !zoneId.isEmpty()) {
            missingZoneId = false;
        }
        boolean missingEmail = this.requireEmail && email.isEmpty();
        Context context = this.context;
        if (missingPlayerId || missingZoneId || missingEmail) {
            // One or more missing fields produce a single generic short toast and stop before
            // anything is written.
            Toast.makeText(context, context.getString(R.string.please_fill_all_fill), 0).show();
            return;
        }
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        // A signed-in user is required here; with none, getCurrentUser returns null and this line
        // throws.
        String uid = currentUser.getUid();
        HashMap requestData = new HashMap();
        requestData.put("userUid", uid);
        UserReward userReward = this.reward;
        requestData.put("itemTitle", userReward.getTitle());
        requestData.put("price", userReward.getPrice());
        requestData.put("image", userReward.getImage());
        // Inputs that aren't required are still stored, possibly as empty strings.
        requestData.put("userPlayerIdInput", trim);
        requestData.put("userPlayerZoneIdInput", zoneId);
        requestData.put("userEmailidInput", email);
        requestData.put("message", "");
        // Each request starts with status 0 and an empty message. requestedAt is filled in by the
        // server, not the device clock.
        requestData.put("status", 0);
        requestData.put("requestedAt", FieldValue.serverTimestamp());
        // The reference of the added document reaches RedeemSuccessListener.onSuccess, which runs
        // the user-document transaction.
        firebaseFirestore.collection("redeemCoins").add(requestData).addOnSuccessListener(new RedeemSuccessListener(firebaseFirestore, uid, userReward, context, this.host, this.dialog)).addOnFailureListener(new ToastFailureListener(context, 0));
    }
}
