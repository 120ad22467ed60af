/*
 * Forwards a click to the UserPostsFragment's selectTab: mode 0 passes true and any other mode
 * passes false, so one class serves both choices.
 */
package app.ui;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final UserPostsFragment fragment;

    public ToggleClickListener(UserPostsFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int i = this.mode;
        switch (i) {
            case 0:
                fragment.selectTab(true);
                return;
            default:
                fragment.selectTab(false);
                return;
        }
    }
}
