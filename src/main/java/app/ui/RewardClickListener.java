package app.ui;

import android.content.Intent;
import android.view.View;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.RewardActivity;

import app.feed.UploadDialogHelper;

/**
 * Opens RewardActivity; mode picks the variant.
 */
public final class RewardClickListener implements View.OnClickListener {
    public final UserProfileFragment fragment;
    public final int mode;

    public RewardClickListener(UserProfileFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int i = this.mode;
        // Mode 0 closes an open upload popup first and starts from the fragment. Any other mode
        // starts from the host activity and leaves the popup alone.
        switch (i) {
            case 0:
                UserProfileFragment userProfileFragment = this.fragment;

                // Manually dismiss the dialog if displayed
                if (UploadDialogHelper.popupDialog != null && UploadDialogHelper.popupAnchor != null &&
                        UploadDialogHelper.popupAnchor.findViewById(R.id.upload_options_container) != null) {
                    // Animates the popup away only if it is still showing and its anchor still
                    // holds the upload options.
                    if (UploadDialogHelper.popupDialog.isShowing()) {
                        UploadDialogHelper.animateReveal(UploadDialogHelper.popupAnchor, false, UploadDialogHelper.mainFab);
                    }
                }

                userProfileFragment.startActivity(new Intent(userProfileFragment.requireActivity(), RewardActivity.class));
                return;
            default:
                UserProfileFragment userProfileFragment2 = this.fragment;
                userProfileFragment2.requireActivity().startActivity(new Intent(userProfileFragment2.requireActivity(), RewardActivity.class));
                return;
        }
    }
}
