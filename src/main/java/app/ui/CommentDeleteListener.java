/*
 * Reports the post shown in ActivityCommentDetails when the dialog button is clicked, then closes
 * the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.tordaren.androidturbodrive.ActivityCommentDetails;

import app.feed.PostInteractionHelper;

public final class CommentDeleteListener implements DialogInterface.OnClickListener {
    /**
     * Its target must be an ActivityCommentDetails; onClick casts it without a check and throws
     * ClassCastException otherwise.
     */
    public final ClickAction action;

    public CommentDeleteListener(ClickAction clickAction) {
        this.action = clickAction;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityCommentDetails activityCommentDetails = (ActivityCommentDetails) this.action.target;
        PostInteractionHelper.reportPost(activityCommentDetails, activityCommentDetails.postId);
        dialogInterface.dismiss();
    }
}
