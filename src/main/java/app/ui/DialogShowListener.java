/*
 * Plays a reveal animation when a dialog appears, and the kind decides the target. Kind 0 treats
 * owner as MainActivity and reveals its boostView next to its floating button; any other kind
 * reveals the static UploadDialogHelper.dialogView with owner cast to FloatingActionButton.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tordaren.androidturbodrive.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.feed.UploadDialogHelper;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final KeyEvent.Callback owner;

    public DialogShowListener(KeyEvent.Callback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface di) {
        switch (kind) {
            case 0:
                {
                    MainActivity activity = (MainActivity) this.owner;
                    MainActivity.animateRevealDialog(activity.boostView, true, null, activity.floatingButton);
                    return;
                }
            default:
                UploadDialogHelper.animateReveal(UploadDialogHelper.dialogView, true, (FloatingActionButton) this.owner);
                return;
        }
    }
}
