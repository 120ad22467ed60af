/*
 * Runs an action confirmed in a dialog, chosen by type code. Only type 0 does anything: it deletes
 * the post shown in ActivityCommentDetails, and any other code does nothing in onClick.
 */
package app.ui;

import android.content.DialogInterface;

import com.tordaren.androidturbodrive.ActivityCommentDetails;
import com.tordaren.androidturbodrive.moduls.Post;

import billing.BillingConnectionListener;
import app.feed.PostDeleter;

public final class GenericDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * For type 0: a ClickAction whose target is the ActivityCommentDetails.
     */
    public final Object first;
    /**
     * For type 0: the Post whose image, video and thumbnail URLs are passed to the deleter.
     */
    public final Object second;

    public GenericDialogClickListener(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                ClickAction clickAction = (ClickAction) this.first;
                ActivityCommentDetails activityCommentDetails = (ActivityCommentDetails) clickAction.target;
                // Stops running playback before the post and its media are removed.
                if (activityCommentDetails.player != null && activityCommentDetails.player.isPlaying()) {
                    activityCommentDetails.player.pause();
                }
                Post post = (Post) this.second;
                PostDeleter.deletePost(activityCommentDetails, activityCommentDetails.postId, post.getPostImageUrl(), post.getPostVideoUrl(), post.getPostThumbVideoUrl(), new BillingConnectionListener(clickAction, 14));
                dialogInterface.dismiss();
                return;
        }
    }
}
