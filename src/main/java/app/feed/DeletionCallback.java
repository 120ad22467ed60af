package app.feed;

/**
 * Receives the outcome of a post deletion. Failures logged by DeletionFailureListener still arrive
 * as onComplete, except a failed post delete, which arrives as onFailed.
 */
public interface DeletionCallback {
        void onComplete();
        void onFailed();
    }
