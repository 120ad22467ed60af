package app.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the picker of the create-post dialog: kind 0 for an image, 1 for a video.
 */
public final class MediaPickClickListener implements View.OnClickListener {
    public final CreatePostDialog dialog;
    public final int kind;

    public MediaPickClickListener(CreatePostDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(kind == 0 ? "image/*" : "video/*");
        dialog.imagePickerLauncher.launch(intent);
    }
}
