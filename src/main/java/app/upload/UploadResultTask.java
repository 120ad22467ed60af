package app.upload;

import android.view.View;

import app.ui.CreatePostDialog;

import constraints.ConstraintTrackers;

/**
 * Kind 2: the post image is on the CDN, so the post document is written with its URL.
 */
public final class UploadResultTask implements Runnable {
    public final String text;
    public final ConstraintTrackers upload;
    public final String imageUrl;
    public final View view;

    public UploadResultTask(int kind, String text, ConstraintTrackers upload, String imageUrl, View view) {
        this.text = text;
        this.upload = upload;
        this.imageUrl = imageUrl;
        this.view = view;
    }

    @Override
    public void run() {
        ((CreatePostDialog) upload.handler).createPost(text, imageUrl, null, null, view);
    }
}
