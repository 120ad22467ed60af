package app.util;

import android.view.View;
import android.widget.Toast;

import app.ui.CreatePostDialog;

import constraints.ConstraintTrackers;

/**
 * Work posted for later on the main thread; {@code kind} selects what runs.
 */
public final class DelayedViewTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public DelayedViewTask(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                // ScanDialogFragment.prepareScan: the scan task starts after the list was cleared.
                ((Runnable) this.arg).run();
                ((app.ui.ScanDialogFragment) this.owner).scanButton.setEnabled(true);
                ((app.ui.ScanDialogFragment) this.owner).cancelButton.setEnabled(true);
                return;
            case 4:
                // The post is saved: the dialog plays its closing animation on the anchor view.
                ((CreatePostDialog) this.owner).playEntryAnimation((View) this.arg);
                return;
            default:
                // The image upload failed: same as the other upload failures.
                CreatePostDialog dialog = (CreatePostDialog) ((ConstraintTrackers) this.owner).handler;
                Toast.makeText(dialog.getContext(), dialog.getString(2131952462), Toast.LENGTH_SHORT).show();
                dialog.progressLayout.setVisibility(View.GONE);
                dialog.postButton.setEnabled(true);
                return;
        }
    }
}
