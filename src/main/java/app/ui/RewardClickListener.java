/*
 * Opens RewardActivity when clicked. One constructor takes a UserProfileFragment and a mode, the
 * other a RewardListFragment and a balance. Mode 0 first hides the upload dialog held in
 * UploadDialogHelper's static fields if it is still showing, then starts the activity from the
 * fragment. Other modes start it from the host activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.RewardActivity;

import androidx.fragment.app.Fragment;

import app.feed.UploadDialogHelper;

public final class RewardClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int mode;
    public long balance;

    public RewardClickListener(UserProfileFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    public RewardClickListener(RewardListFragment fragment, long balance) {
        // Mode -1 matches no case, so clicks take the default branch.
        this.mode = -1;
        this.fragment = fragment;
        this.balance = balance;
    }

    @Override
    public void onClick(View view) {
        int i = this.mode;
        switch (i) {
            case 0:
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.fragment;

                // Manually dismiss the dialog if displayed
                if (UploadDialogHelper.dialog != null && UploadDialogHelper.dialogView != null &&
                        UploadDialogHelper.dialogView.findViewById(R.id.upload_options_container) != null) {
                    // Only a dialog still on screen is animated; the null checks above keep an
                    // absent dialog, view or options container from reaching this call.
                    if (UploadDialogHelper.dialog.isShowing()) {
                        UploadDialogHelper.animateReveal(UploadDialogHelper.dialogView, false, UploadDialogHelper.fab);
                    }
                }

                userProfileFragment.startActivity(new Intent(userProfileFragment.requireActivity(), RewardActivity.class));
                return;
            default:
                UserProfileFragment profileFragment = (UserProfileFragment) this.fragment;
                profileFragment.requireActivity().startActivity(new Intent(profileFragment.requireActivity(), RewardActivity.class));
                return;
        }
    }
}
