package app.feed;

import app.ui.ButtonStateController;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Shows a failure Toast and restores a follow/unfollow state when a Firestore step fails.
 *
 * <p>Attached via {@code addOnFailureListener} in the follow/unfollow chain.
 *
 * @see app.feed.FollowCheckListener
 * @see app.feed.FollowerCountListener
 */
public final class RevertOnFailureListener implements OnFailureListener {

    /** The {@link ButtonStateController} widget to update. */
    public final ButtonStateController              callback;

    /** The state passed to {@code callback.updateState()} on failure. */
    public final boolean                 wasFollowing;

    /** The host Activity for context and Toast display. */
    public final FragmentActivity        activity;

    /**
     * Constructs a {@code RevertOnFailureListener} for the given state.
     *
     * @param activity     The host Activity for the failure Toast.
     * @param callback     The {@link ButtonStateController} to update.
     * @param wasFollowing The state passed back to the {@link ButtonStateController}.
     * @param variety      Which step failed (0=fetch target, 1=unfollow, 2=follow,
     *                     3=increment follower count, otherwise=update follower count).
     */
    public RevertOnFailureListener(FragmentActivity activity, ButtonStateController callback, boolean wasFollowing, int variety) {
        // The mode only picks the Toast text; the widget revert is the same for every mode.
        mode = variety;
        this.activity     = activity;
        this.callback     = callback;
        this.wasFollowing = wasFollowing;
    }

    public final int mode;

    /**
     * Shows a step-specific failure Toast and calls {@code updateState(wasFollowing)}.
     *
     * @param e The {@link Exception} describing the Firestore failure.
     */
    @Override
    public final void onFailure(Exception e) {
        String message;
        // Values outside 0 to 3 get the generic text, including the 4 that FollowerCountListener
        // passes after a failed decrement.
        switch (this.mode) {
            case 0:
                message = "Failed to fetch target user info";
                break;
            case 1:
                message = "Failed to unfollow";
                break;
            case 2:
                message = "Failed to follow";
                break;
            case 3:
                message = "Failed to increment follower count";
                break;
            default:
                message = "Failed to update follower count";
                break;
        }
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        // wasFollowing is the state before the tap. Only the widget is reset; writes that already
        // succeeded stay.
        this.callback.updateState(this.wasFollowing);
    }
}
