/*
 * Maps four scan buttons of ScanDialogFragment to AppLoader actions. Action codes 0 and 1 hand a
 * boot-receiver scan (AppLoader 4 or 5) to the fragment's prepareScan. Code 2 and any other value
 * show the progress bar and run the bloatware scan (3) or the package-list scan (6) on the
 * executor.
 */
package app.ui;

import android.view.View;

public final class AppsClickListener implements View.OnClickListener {

    public final ScanDialogFragment fragment;

    public final int action;

    public AppsClickListener(ScanDialogFragment fragment,int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ScanDialogFragment s = fragment;
                s.prepareScan(new AppLoader(s, 4));
                break;
            case 1:
                s = fragment;
                s.prepareScan(new AppLoader(s, 5));
                break;
            case 2:
                s = fragment;
                s.progressBar.setVisibility(View.VISIBLE);
                s.executor.execute(new AppLoader(s, 3));
                break;
            default:
                s = fragment;
                s.progressBar.setVisibility(View.VISIBLE);
                s.executor.execute(new AppLoader(s, 6));
                break;
        }
    }
}
