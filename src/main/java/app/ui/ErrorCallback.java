/*
 * Handles a failed asynchronous task by undoing or reporting the UI state of the owner it was
 * built with. Most cases show a toast, log the error, hide a view or mark a label. Kind 10 and the
 * default instead forward the exception to a callback's onError.
 */
package app.ui;

import com.google.android.gms.tasks.TaskCompletionSource;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import app.adapter.CommentAdapter;
import app.feed.SignInDialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.tordaren.androidturbodrive.EditActivity;
import com.tordaren.androidturbodrive.R;
import com.google.android.gms.tasks.OnFailureListener;

import billing.BillingConnectionListener;

/**
 * Failure handler for several tasks. Kind picks the owner type, and any kind without its own
 * case treats the owner as a FeedListener.
 */
public final class ErrorCallback implements OnFailureListener
{
    /**
     * Chooses the branch. Kinds 4 and 5 have no case of their own and fall to the default.
     */
    public final int kind;
    /**
     * Cast on each failure to the type that kind expects, so the owner and kind passed to the
     * constructor must match.
     */
    public final Object owner;

    public ErrorCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.kind) {
            case 0 -> {
                EditActivity activity = (EditActivity) this.owner;
                Toast.makeText(activity, activity.getString(R.string.firebase_update_error), Toast.LENGTH_SHORT).show();
                // Hiding the progress view ends the busy indicator that was shown while the update
                // ran.
                activity.progressView.setVisibility(View.GONE);
            }

            case 1 -> {
                Log.e("BannerLoad", "Gagal memuat banner: " + e.getMessage());
                ((ViewPager2)this.owner).setVisibility(View.GONE);
            }

            case 2 -> {
                SignInFragment fragment = (SignInFragment) this.owner;
                Log.e("Profile", "Failed to check user existence.", e);
                fragment.container.setVisibility(View.GONE);
            }

            case 3 -> {
                Context context = ((CommentAdapter) this.owner).context;
                Toast.makeText(context, context.getString(R.string.failed_to_post_comment), Toast.LENGTH_SHORT).show();
                Log.e("PostAdapter", "Error getting username: " + e.getMessage());
            }

            case 6 -> {
                ((LottieAnimationView)this.owner).setVisibility(View.GONE);
            }

            case 7 -> {
                ((TextView) this.owner).setText("Error");
                Log.e("loadFollowerCount", "Failed to fetch follower count", e);
            }

            case 8 -> {
                Log.e("FollowHelper", "Error fetching user data", e);
                ButtonStateController controller = (ButtonStateController) this.owner;
                // Resets the follow button through the controller's owner, passing false as its
                // state.
                controller.owner.updateFollowButton(controller.button, false);
            }

            case 9 -> {
                SignInDialogFragment dialog = (SignInDialogFragment) this.owner;
                Log.e("Profile", "Failed to check user existence.", e);
                dialog.container.setVisibility(View.GONE);
            }

            case 10 -> {
                PostsLoadCallback callback = (PostsLoadCallback) this.owner;
                // Forwards the exception unchanged so the posts callback decides how to report it.
                callback.onError(e);
            }

            default -> {
                app.feed.FeedListener listener = (app.feed.FeedListener) this.owner;
                listener.onError(e);
            }

        }

    }

}
