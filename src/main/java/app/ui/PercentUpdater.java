/*
 * Applies a storage percentage computed by CleanerTask to ScanFragment: action 0 decides whether
 * stage4 is shown, and any other action picks the title text.
 */
package app.ui;

import com.tordaren.androidturbodrive.R;

public final class PercentUpdater implements Runnable {

    public final ScanFragment fragment;

    public final int percent;

    public final int action;

    public PercentUpdater(ScanFragment fragment, int percent, int action) {
        this.action = action;
        this.fragment = fragment;
        this.percent = percent;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ScanFragment s = fragment;
                if (s.isAdded() && s.getView() != null) {

                    boolean showStorageStep;

                    // The storage step is shown for 20 or below: 20 gives true, 21 gives false.
                    if (percent <= 20) {

                        showStorageStep = true;

                    } else {

                        showStorageStep = false;

                    }
                    s.showStep(s.stage4,showStorageStep);
                }
                break;
            default:

                ScanFragment t = fragment;
                // Only exactly 100 selects cleaner_tip; 99 still shows cleaner_scan.
                t.titleText.setText((percent == 100) ? t.getString(R.string.cleaner_tip) : t.getString(R.string.cleaner_scan));
                break;
        }

    }
}
