/*
 * Runs when the redeem dialog is shown and attaches a RedeemClickListener to its positive button,
 * passing along every input field, every flag and the reward. The wiring waits for onShow because
 * AlertDialog buttons exist only once the dialog is shown. A listener set directly on the button
 * replaces the default one, which would dismiss the dialog on every tap.
 */
package app.feed;

import androidx.appcompat.app.AlertDialog;
import app.ui.RewardPresenter;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.tordaren.androidturbodrive.moduls.UserReward;

public final class RedeemDialogShowListener implements DialogInterface.OnShowListener {
    public final Context context;
    public final RewardPresenter host;
    public final AlertDialog dialog;
    public final EditText playerIdInput;
    public final EditText zoneIdInput;
    public final EditText emailInput;
    public final boolean requirePlayerId;
    public final boolean requireZoneId;
    public final boolean requireEmail;
    public final UserReward reward;

    public RedeemDialogShowListener(RewardPresenter presenter, Context context, EditText playerIdText, EditText zoneIdText, EditText emailText, UserReward userReward, AlertDialog alertDialogHandle, boolean needsPlayerId, boolean needsZoneId, boolean needsEmail) {
        this.dialog = alertDialogHandle;
        this.playerIdInput = playerIdText;
        this.zoneIdInput = zoneIdText;
        this.emailInput = emailText;
        this.requirePlayerId = needsPlayerId;
        this.requireZoneId = needsZoneId;
        this.requireEmail = needsEmail;
        this.context = context;
        this.reward = userReward;
        this.host = presenter;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialogHandle = this.dialog;
        // Index -1 is the positive button, so RedeemClickListener's validation decides whether the
        // form is accepted.
        alertDialogHandle.getButton(-1).setOnClickListener(new RedeemClickListener(this.host, this.context, this.playerIdInput, this.zoneIdInput, this.emailInput, this.reward, alertDialogHandle, this.requirePlayerId, this.requireZoneId, this.requireEmail));
    }
}
