/*
 * Logs whether the preload task succeeded. The kind is accepted but ignored, and a failure shows
 * only as false in the log.
 */
package app.core;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Told when a background preload has finished (kind 8: BackgroundManager.preloadBackgrounds).
 */
public final class ProgressCallback implements OnCompleteListener {
    public ProgressCallback(int kind) {
    }

    @Override
    public final void onComplete(Task task) {
        Log.d("BackgroundManager", "Backgrounds preloaded: " + task.isSuccessful());
    }
}
