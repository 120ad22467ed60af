/*
 * Failure callback for the create-post flow. It shows a toast, then returns the dialog to an
 * editable state by hiding the progress layout and re-enabling the post button. Kind 0 and any
 * other kind differ only in the toast's string resource. MultiStepSuccessListener uses kind 1 when
 * writing the post id back fails.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;

public final class UploadFailureListener implements OnFailureListener {
    public final int kind;
    public final CreatePostDialog owner;
    public UploadFailureListener(CreatePostDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void onFailure(Exception e) {
        switch (kind) {
            case 0:
                CreatePostDialog f = owner;
                Toast.makeText(f.getContext(), f.getString(2131952437), Toast.LENGTH_SHORT).show();
                f.progressLayout.setVisibility(View.GONE);
                f.postButton.setEnabled(true);
                break;
            default:
                CreatePostDialog m = owner;
                Toast.makeText(m.getContext(), m.getString(2131952462), Toast.LENGTH_SHORT).show();
                m.progressLayout.setVisibility(View.GONE);
                m.postButton.setEnabled(true);
                break;
        }
    }
}
