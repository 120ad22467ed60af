/*
 * Runnable that only writes a debug log line confirming a deletion, with the message chosen by
 * mode: 0 for an old avatar thumbnail, 1 for an old cover and 4 for a thumbnail. Other values log
 * nothing.
 */
package app.ui;

import android.util.Log;

public final class PostDeletionTask implements Runnable {
    public final int mode;

    public PostDeletionTask(int i) {
        this.mode = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                Log.d("PostDeletionHelper", "Old thumb avatar deleted from BunnyCDN");
                return;
            case 1:
                Log.d("PostDeletionHelper", "Old cover deleted from BunnyCDN");
                return;
            case 4:
                Log.d("PostDeletionHelper", "Thumbnail deleted from BunnyCDN");
                return;
        }
    }
}
