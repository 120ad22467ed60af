/*
 * Dismisses a dialog fragment when an Animation ends, so an exit animation finishes before the
 * dialog closes. The kind code chooses which DialogFragment subclass the stored dialog is cast to:
 * 0 to 13 map to specific classes, and any other value is treated as CreatePostDialog. The cast
 * must match the dialog passed to the constructor, or onAnimationEnd throws ClassCastException.
 */
package app.ui;

import android.view.animation.Animation;

import androidx.fragment.app.DialogFragment;

public final class DialogDismissListener implements Animation.AnimationListener {
    public final int kind;
    public final DialogFragment dialog;

    public DialogDismissListener(DialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Every branch only calls dismiss(); the kind only fixes which class the dialog is cast to
        // first.
        switch (kind) {
            case 0:
                ((CommentDialog) dialog).dismiss();
                return;
            case 1:
                ((ScanDialogFragment) dialog).dismiss();
                return;
            case 2:
                ((AboutDialogFragment) dialog).dismiss();
                return;
            case 3:
                ((BatteryDialogFragment) dialog).dismiss();
                return;
            case 4:
                ((BorderSettingsDialog) dialog).dismiss();
                return;
            case 5:
                ((NetworkStatusDialog) dialog).dismiss();
                return;
            case 6:
                ((MenuDialogFragment) dialog).dismiss();
                return;
            case 7:
                ((FloatingServiceDialogFragment) dialog).dismiss();
                return;
            case 8:
                ((NicknameDialogFragment) dialog).dismiss();
                return;
            case 9:
                ((PanelDialogFragment) dialog).dismiss();
                return;
            case 10:
                ((ConnectingDialogFragment) dialog).dismiss();
                return;
            case 11:
                ((TabbedDialogFragment) dialog).dismiss();
                return;
            case 12:
                ((StorageUsageDialogFragment) dialog).dismiss();
                return;
            case 13:
                ((DeviceInfoDialogFragment) dialog).dismiss();
                return;
            default:
                ((CreatePostDialog) dialog).dismiss();
                return;
        }
    }

    /**
     * Start and repeat need no action, because only the end of the animation closes the dialog.
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
