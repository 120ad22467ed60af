/*
 * Handles clicks in ScanFragment by action code: 0 starts a scan, 1 to 3 open the network,
 * device-info and storage dialogs, and any other value opens ScanDialogFragment. Each dialog is a
 * new instance shown through the activity's support fragment manager under a fixed tag.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.state.AppState;

public final class CleanerClickListener implements View.OnClickListener{

    public final ScanFragment fragment;
    public final int action;

    public CleanerClickListener(ScanFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ScanFragment s = fragment;
                // Disabling the button stops a second scan from starting over this one;
                // CleanerTask case 2 re-enables it and clears AppState.isScanning when the scan
                // ends.
                s.scanButton.setEnabled(false);
                s.loadingAnimation.setVisibility(View.VISIBLE);
                s.loadingAnimation.playAnimation();
                s.resetSteps();
                s.startProgress();
                AppState.isScanning=true;
                break;
            case 1:
                Fragment f = fragment;
                new NetworkStatusDialog().show(f.requireActivity().getSupportFragmentManager(),"ConnectivityDialog");
                break;
            case 2:
                new DeviceInfoDialogFragment().show(fragment.requireActivity().getSupportFragmentManager(),"SystemDialog");
                break;
            case 3:
                new StorageUsageDialogFragment().show(fragment.requireActivity().getSupportFragmentManager(),"StorageDialog");
                break;
            default:
                new ScanDialogFragment().show(fragment.requireActivity().getSupportFragmentManager(), "ScannerDialog");
                break;
        }
    }
}
