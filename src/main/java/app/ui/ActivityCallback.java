package app.ui;

/**
 * Implemented by an activity that its fragments ask to refresh (RewardPresenter).
 */
public interface ActivityCallback {
    void onCallback();
}
