/*
 * Resets CreatePostDialog on the UI thread after a failed upload: it shows a short toast from a
 * string resource, hides progressLayout (GONE) and re-enables postButton so the user can try
 * again. Both action values run the same steps.
 */
package app.ui;

import android.widget.Toast;

import app.dispatch.ResultCallback;

public final class ErrorToastRunnable implements Runnable {
    public final ResultCallback callback;
    public final int action;

    public ErrorToastRunnable(ResultCallback resultCallback, int action) {
        this.action = action;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        int action = this.action;
        ResultCallback resultCallback = this.callback;
        switch (action) {
            case 0:
                // The dialog is reached through payload (cast to ThumbnailUploadResult), then its
                // owner ThumbnailUploadCallback, then that callback's owner; any other payload
                // type throws ClassCastException here.
                ThumbnailUploadCallback thumbnailUploadCallback = ((ThumbnailUploadResult) resultCallback.payload).owner;
                Toast.makeText(thumbnailUploadCallback.owner.getContext(), thumbnailUploadCallback.owner.getString(2131952462), 0).show();
                CreatePostDialog createPostDialog = thumbnailUploadCallback.owner;
                createPostDialog.progressLayout.setVisibility(8);
                createPostDialog.postButton.setEnabled(true);
                return;
            default:
                ThumbnailUploadCallback failedUpload = ((ThumbnailUploadResult) resultCallback.payload).owner;
                Toast.makeText(failedUpload.owner.getContext(), failedUpload.owner.getString(2131952462), 0).show();
                CreatePostDialog postDialog = failedUpload.owner;
                postDialog.progressLayout.setVisibility(8);
                postDialog.postButton.setEnabled(true);
                return;
        }
    }
}
