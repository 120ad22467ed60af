package app.feed;

import app.ui.ButtonStateController;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;

/**
 * Second step in the follow/unfollow flow: once the current user's {@code "following"}
 * list has been updated, adjusts the target user's {@code "followerCount"} field atomically.
 *
 * <p>Operates in one of two modes determined by {@link #mode}:
 * <ul>
 *   <li><b>mode 0 (unfollow)</b> — decrements {@code followerCount} by 1.</li>
 *   <li><b>mode 1 (follow)</b>   — increments {@code followerCount} by 1.</li>
 * </ul>
 *
 * <p>Chains into {@link app.feed.FollowToastListener} on success (to show the
 * confirmation Toast) and into {@link app.feed.RevertOnFailureListener} with
 * {@code mode 4 / mode 3} on failure.
 *
 * @see app.feed.FollowCheckListener
 * @see app.feed.FollowToastListener
 * @see app.feed.RevertOnFailureListener
 */
public final class FollowerCountListener implements OnSuccessListener {

    /** The target user's Firestore document reference whose {@code followerCount} changes. */
    public final DocumentReference    ref;

    /** The host Activity for context and Toast display. */
    public final FragmentActivity     activity;

    /** The display name of the target user (passed to the success Toast). */
    public final String               userName;

    /** The {@link ButtonStateController} widget to update on success or failure. */
    public final ButtonStateController           callback;

    /** ({@code true} = unfollowing; {@code false} = following.
     *  Forwarded to {@link app.feed.RevertOnFailureListener}. */
    public final boolean              following;

    /**
     * Constructs the listener bundle for the follower-count update phase.
     *
     * @param ref       The target user's Firestore {@link DocumentReference}.
     * @param activity  The host Activity.
     * @param userName  The target user's display name (used in the Toast).
     * @param callback  The {@link ButtonStateController} widget to update.
     * @param following {@code true} if unfollowing; {@code false} if following.
     * @param variety   0 to decrement the follower count; otherwise increment it.
     */
    public FollowerCountListener(DocumentReference ref, FragmentActivity activity, String userName, ButtonStateController callback, boolean following, int variety) {
        mode = variety;
        this.ref       = ref;
        this.activity  = activity;
        this.userName  = userName;
        this.callback  = callback;
        this.following = following;
    }

    public final int mode;

    /**
     * Increments or decrements the target user's {@code followerCount}, chaining the
     * success Toast on success and the failure handler on failure.
     *
     * @param o ignored (Void for {@code update()}).
     */
    @Override
    public final void onSuccess(Object o) {
        // The result is unused because update() tasks complete with Void.
        Void voidResult = (Void) o;
        // If this step fails, the "following" array written earlier stays changed and only the
        // widget is reverted.
        switch (this.mode) {
            case 0:
                // FieldValue.increment is applied on the server, so concurrent changes from other
                // users are not lost.
                Task decrementTask = this.ref.update("followerCount", FieldValue.increment(-1L));
                // Toast mode 1 is the unfollow message. Revert mode 4 falls through to the generic
                // count-failure text.
                decrementTask.addOnSuccessListener(new FollowToastListener(this.activity, this.userName, this.callback, 1))
                        .addOnFailureListener(new RevertOnFailureListener(this.activity, this.callback, this.following, 4));
                break;
            default:
                // Every mode other than 0 increments.
                Task updateTask = this.ref.update("followerCount", FieldValue.increment(1L));
                // Toast mode 0 sets the widget to following, and revert mode 3 names the failed
                // increment.
                updateTask.addOnSuccessListener(new FollowToastListener(this.activity, this.userName, this.callback, 0))
                        .addOnFailureListener(new RevertOnFailureListener(this.activity, this.callback, this.following, 3));
                break;
        }
    }
}
