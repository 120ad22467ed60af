/*
 * Click handler on the reward screen. Kind 0 opens a tabbed dialog and stores it as the activity's
 * loadingDialog, while any other kind tries to show a rewarded ad. The ad path first asks the
 * ad-watch tracker whether the user is rate-limited, and if so it only shows a toast. Otherwise it
 * shows the ad when one is loaded and ready, and a different toast when not.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tordaren.androidturbodrive.RewardActivity;

public final class SpinnerClickListener implements View.OnClickListener {
    public final int kind;
    public final RewardActivity activity;

    public SpinnerClickListener(RewardActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                TabbedDialogFragment tabbedDialogFragment = new TabbedDialogFragment();
                RewardActivity a = this.activity;
                // The dialog is stored on the activity before it is shown, so the activity holds
                // the reference to the open dialog.
                a.loadingDialog = tabbedDialogFragment;
                a.loadingDialog.show(a.getSupportFragmentManager(), "DialogFragmentRedemReward");
                break;
            default:
                RewardActivity m = this.activity;
                // The limit check comes first, so no ad is shown once isRateLimited reports true.
                if (m.adWatchTracker.isRateLimited()) {
                    Toast.makeText(m, m.getString(2131952208), Toast.LENGTH_SHORT).show();
                    break;
                }
                Log.d("SPINNER_DEBUG", " StartSpinner(); dipanggil!");

                // The null check keeps isAdReady from being called before an ad object exists.
                if (m.rewardedAd != null && m.rewardedAd.isAdReady()) {
                    m.rewardedAd.showAd(m);
                } else {
                    Log.d("AD_LOG", "add not ready");
                    Toast.makeText(m, m.getString(2131951656), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
