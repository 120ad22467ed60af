package app.feed;

import app.ui.ButtonStateController;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tordaren.androidturbodrive.R;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Shows a success {@code Toast} and finalizes the widget state once the
 * follow/unfollow Firestore chain has succeeded.
 *
 * <p>This is the final link in the success path of the follow chain, called
 * after the {@code followerCount} on the target user has been adjusted.
 *
 * @see app.feed.FollowCheckListener
 * @see app.feed.FollowerCountListener
 */
public final class FollowToastListener implements OnSuccessListener {

    /** The host Activity for context and Toast display. */
    public final FragmentActivity     activity;

    /** The display name of the target user (appended to the Toast message). */
    public final String               userName;

    /** The {@link ButtonStateController} widget to finalize in its post-toggle state. */
    public final ButtonStateController           callback;

    /**
     * Constructs the final success listener for the given operation.
     *
     * @param activity  The host Activity.
     * @param userName  The target user's display name (used in the Toast).
     * @param callback  The {@link ButtonStateController} to update to its final state.
     * @param variety   0 after a follow; otherwise after an unfollow.
     */
    public FollowToastListener(FragmentActivity activity, String userName, ButtonStateController callback, int variety) {
        mode = variety;
        this.activity = activity;
        this.userName = userName;
        this.callback = callback;
    }

    public final int mode;

    /**
     * Shows a Toast with a string resource followed by the user name, then calls
     * {@code callback.updateState(true)} for mode 0 or {@code updateState(false)} otherwise.
     *
     * @param o ignored (Void for {@code update()}).
     */
    @Override
    public final void onSuccess(Object o) {
        // The result is unused because update() tasks complete with Void.
        Void voidResult = (Void) o;
        switch (this.mode) {
            case 0:
                Context context = this.activity;
                // The message is the resource string, one space, then the name. After a follow the
                // widget is set to true.
                Toast.makeText(context, context.getString(R.string.followed_user) + " " + this.userName, Toast.LENGTH_SHORT).show();
                this.callback.updateState(true);
                break;
            default:
                Context toastContext = this.activity;
                // Every mode other than 0 is treated as an unfollow and sets the widget to not
                // following.
                Toast.makeText(toastContext, toastContext.getString(R.string.unfollowed_user) + " " + this.userName, Toast.LENGTH_SHORT).show();
                this.callback.updateState(false);
                break;
        }
    }
}
