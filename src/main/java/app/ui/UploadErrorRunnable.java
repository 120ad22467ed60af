/*
 * Reports an upload error in the create-post dialog, reached through the callback's owner. It
 * shows a toast, hides the progress layout and re-enables the post button so the user can try
 * again. Kind 0 and any other kind run the same steps with the same message.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

public final class UploadErrorRunnable implements Runnable {
    public final int kind;
    public final ThumbnailUploadCallback holder;

    public UploadErrorRunnable(ThumbnailUploadCallback holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CreatePostDialog r = holder.owner;
                Toast.makeText(r.getContext(), r.getString(2131952462), Toast.LENGTH_SHORT).show();
                r.progressLayout.setVisibility(View.GONE);
                r.postButton.setEnabled(true);
                break;
            default:
                CreatePostDialog m = holder.owner;
                Toast.makeText(m.getContext(), m.getString(2131952462), Toast.LENGTH_SHORT).show();
                m.progressLayout.setVisibility(View.GONE);
                m.postButton.setEnabled(true);
                break;
        }
    }
}
