/*
 * Failure handler for the feed load chain. Kind 0 is used for a failed user-document read and any
 * other kind for a failed batch of post reads; both log the exception and pass it to
 * listener.onError.
 */
package app.feed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class FeedErrorListener implements OnFailureListener
{
    public final int kind;
    public final FeedListener listener;

    public FeedErrorListener(final FeedListener listener, final int kind)
    {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onFailure(final Exception e)
    {
        // Only the log message differs between kinds.
        switch(kind)
        {
            case 0:
                Log.e("feeder", "Gagal memuat data user: " + e.getMessage(), (Throwable)e);
                listener.onError(e);
                return;
            default:
                Log.e("feeder", "Gagal memuat dokumen feeds: " + e.getMessage(), (Throwable)e);
                listener.onError(e);
                return;
        }
    }
}
