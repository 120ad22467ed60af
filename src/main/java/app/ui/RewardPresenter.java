/*
 * Passes onCallback on to the fragment's host activity when that activity implements
 * ActivityCallback; when it doesn't, or the fragment is detached, nothing happens.
 */
package app.ui;

public final class RewardPresenter implements ActivityCallback {
    public final RewardListFragment fragment;

    public RewardPresenter(RewardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallback() {
        if (fragment.getActivity() instanceof ActivityCallback) {
            ((ActivityCallback) fragment.getActivity()).onCallback();
        }
    }
}
