package app.ui;

public final class RewardPresenter implements ActivityCallback {
    public final FeedFragment fragment;

    public RewardPresenter(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallback() {
        // Does nothing when detached or when the host activity lacks ActivityCallback.
        if (fragment.getActivity() instanceof ActivityCallback) {
            ((ActivityCallback) fragment.getActivity()).onCallback();
        }
    }
}
