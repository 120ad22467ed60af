/*
 * Pairs a profile fragment with one follow button so a single call can refresh the button's label
 * and look for a follow state and then enable it.
 */
package app.ui;

import com.google.android.material.button.MaterialButton;

public final class ButtonStateController {
    public final UserProfileFragment owner;
    public final MaterialButton button;

    public ButtonStateController(UserProfileFragment userProfileFragment, MaterialButton materialButton) {
        this.owner = userProfileFragment;
        this.button = materialButton;
    }

    public void updateState(boolean isFollowing) {
        this.owner.setStatusLabel(this.button, isFollowing);
        this.owner.updateFollowButton(this.button, isFollowing);
        // Enabled only after both owner updates, so the button accepts taps once it shows the new
        // state.
        this.button.setEnabled(true);
    }
}
