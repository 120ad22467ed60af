package app.dispatch;

/**
 * Receives the RAM-boost result message; a null or blank message means the default text.
 */
public interface LoadCallback {
    void onReady(String message);
}
