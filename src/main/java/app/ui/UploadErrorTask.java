/*
 * Reports an upload problem in the create-post dialog, reached through two owner links: from the
 * result to the callback, and from the callback to the dialog. Each kind shows a toast, hides the
 * progress layout and re-enables the post button. Kind 0 and other kinds differ only in the string
 * resource the toast uses.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

public final class UploadErrorTask implements Runnable {
    public final int kind;
    public final ThumbnailUploadResult holder;
    public UploadErrorTask(ThumbnailUploadResult holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ThumbnailUploadCallback callback = holder.owner;
                // Every step goes through callback.owner, so the dialog must still be attached for
                // getContext and getString to resolve.
                Toast.makeText(callback.owner.getContext(), callback.owner.getString(2131952462), Toast.LENGTH_SHORT).show();
                callback.owner.progressLayout.setVisibility(View.GONE);
                callback.owner.postButton.setEnabled(true);
                break;
            default:
                ThumbnailUploadCallback failedCallback = holder.owner;
                Toast.makeText(failedCallback.owner.getContext(), failedCallback.owner.getString(2131951752), Toast.LENGTH_SHORT).show();
                failedCallback.owner.progressLayout.setVisibility(View.GONE);
                failedCallback.owner.postButton.setEnabled(true);
                break;
        }
    }
}
