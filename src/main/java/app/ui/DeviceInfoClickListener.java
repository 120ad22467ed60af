/*
 * Opens one of two dialogs on behalf of a DeviceInfoDialogFragment: mode 0 shows a
 * ScanDialogFragment tagged "ScannerDialog", and any other mode shows a BatteryDialogFragment
 * tagged "BatteryDialog".
 */
package app.ui;

import android.view.View;

public final class DeviceInfoClickListener implements View.OnClickListener {
    public final int mode;
    public final DeviceInfoDialogFragment fragment;

    public DeviceInfoClickListener(DeviceInfoDialogFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int i = this.mode;
        switch (i) {
            case 0:
                ScanDialogFragment scanDialogFragment = new ScanDialogFragment();
                // Shown through the activity's fragment manager; requireActivity throws if the
                // fragment is no longer attached.
                scanDialogFragment.show(fragment.requireActivity().getSupportFragmentManager(), "ScannerDialog");
                return;
            default:
                BatteryDialogFragment batteryDialogFragment = new BatteryDialogFragment();
                batteryDialogFragment.show(fragment.requireActivity().getSupportFragmentManager(), "BatteryDialog");
                return;
        }
    }
}
