/*
 * Handles a failed Firestore task on the comment details screen, and the constructor's kind
 * chooses the reaction. Kind 0 prints the stack trace and shows a short toast, then swaps the
 * progress bar back to the send button so the user can retry. Any other kind shows a different
 * toast and closes the activity.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.tordaren.androidturbodrive.ActivityCommentDetails;
import com.google.android.gms.tasks.OnFailureListener;

public final class CommentFailureListener implements OnFailureListener {
    public final int kind;
    public final ActivityCommentDetails details;
    public CommentFailureListener(ActivityCommentDetails details, int kind) {
        this.kind = kind;
        this.details = details;
    }

    @Override
    public final void onFailure(Exception e) {
        ActivityCommentDetails a = this.details;
        switch (kind) {
            case 0:
                Exception exception = e;
                exception.printStackTrace();
                Toast.makeText(a, 2131951783, Toast.LENGTH_SHORT).show();
                a.progressBar.setVisibility(View.GONE);
                a.sendButton.setVisibility(View.VISIBLE);
                break;
            default:
                Toast.makeText(a, a.getString(2131952462), Toast.LENGTH_SHORT).show();
                a.finish();
                break;
        }
    }
}
