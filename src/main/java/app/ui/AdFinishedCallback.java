package app.ui;

/**
 * Told when the splash's app-open ad is over (closed, failed to show or not loaded), so the
 * splash can move on.
 */
public interface AdFinishedCallback {
    void onAdFinished();
}
