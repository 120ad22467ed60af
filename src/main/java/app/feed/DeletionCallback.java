package app.feed;

/**
 * Receives the outcome of a post deletion. Failures logged by DeletionFailureListener still arrive
 * as onComplete.
 */
public interface DeletionCallback {
        void onComplete();
        void onFailed();
    }
