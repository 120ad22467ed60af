package app.feed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Both kinds log. A failed post delete (kind 0) calls onFailed; a failed user update comes after the
 * post was deleted, so it calls onComplete and the caller sees the deletion as
 * finished.
 */
public final class DeletionFailureListener implements OnFailureListener
{
    public final int kind;
    public final DeletionCallback callback;

    public DeletionFailureListener(final DeletionCallback callback, final int kind)
    {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onFailure(final Exception e)
    {
        switch(this.kind)
        {
            // Kind 0 is a failed post delete and any other kind is a failed user update; only the
            // log message and the callback differ.
            case 0:
                Log.e("PostDeletionHelper", "Failed to delete post from Firestore: " + e.getMessage());
                callback.onFailed();
                return;
            default:
                Log.e("PostDeletionHelper", "Failed to update user: " + e.getMessage());
                callback.onComplete();
                return;
        }
    }
}
