/*
 * Handles bottom-navigation taps on MainActivity. Index 0 to 2 open the scan, home and tabs
 * screens; any other index opens the post feed for a signed-in user, or the sign-in screen
 * otherwise. Every branch first checks the shared AppState.navigationLocked flag, and while it is
 * set a toast asks for the interstitial ad and no tab changes. After a switch, the activity shows
 * an ad if one is due.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.google.firebase.auth.FirebaseAuth;

import app.state.AppState;

public final class NavClickListener implements View.OnClickListener {
    /**
     * Picks the destination; every value other than 0, 1 and 2 goes to the feed branch.
     */
    public final int index;
    public final MainActivity activity;

    public NavClickListener(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch (this.index) {
            case 0:
                if (AppState.navigationLocked) {
                    Toast.makeText(mainActivity, R.string.require_interstitial_ad, Toast.LENGTH_SHORT).show();
                } else {
                    // Each tap builds a new fragment instance and pairs it with the tab icon for
                    // that slot.
                    mainActivity.switchTab(new ScanFragment(), mainActivity.tabIconFirst);
                    mainActivity.showAdIfDue();
                }
                break;
            case 1:
                if (AppState.navigationLocked) {
                    Toast.makeText(mainActivity, R.string.require_interstitial_ad, Toast.LENGTH_SHORT).show();
                } else {
                    mainActivity.switchTab(new HomeFragment(), mainActivity.tabIconSecond);
                    mainActivity.showAdIfDue();
                }
                break;
            case 2:
                if (AppState.navigationLocked) {
                    Toast.makeText(mainActivity, R.string.require_interstitial_ad, Toast.LENGTH_SHORT).show();
                } else {
                    mainActivity.switchTab(new TabsFragment(), mainActivity.tabIconThird);
                    mainActivity.showAdIfDue();
                }
                break;
            default:
                if (AppState.navigationLocked) {
                    Toast.makeText(mainActivity, R.string.require_interstitial_ad, Toast.LENGTH_SHORT).show();
                } else {
                    // Sign-in state is read on every tap, so after signing out the fourth tab
                    // opens SignInFragment.
                    if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                        mainActivity.switchTab(new PostFeedFragment(), mainActivity.tabIconFourth);
                    } else {
                        mainActivity.switchTab(new SignInFragment(), mainActivity.tabIconFourth);
                    }
                    mainActivity.showAdIfDue();
                }
                break;
        }
    }
}
