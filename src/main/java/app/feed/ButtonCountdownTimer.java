/*
 * Countdown timer with two behaviours, chosen by the constructor that built it. Kind 0 updates a
 * reward button every second, appending the remaining seconds to the watch-ad label, and at the
 * end re-enables the button with the plain label. Kind 1 waits briefly and then leaves
 * GpuCheckActivity for MainActivity. The casts in each callback rely on kind matching what target
 * holds.
 */
package app.feed;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Button;

import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.RewardActivity;
import com.tordaren.androidturbodrive.util.GpuCheckActivity;

import constraints.ConstraintTrackers;

public final class ButtonCountdownTimer extends CountDownTimer {
    public final int kind;
    public final Object target;

    /**
     * Ticks every 1000 ms. The presenter's executor must be the Button and its secondary must be
     * the RewardActivity, as the casts below assume.
     */
    public ButtonCountdownTimer(ConstraintTrackers rewardPresenter, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.kind = 0;
        this.target = rewardPresenter;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        switch (kind) {
            case 0:
                ConstraintTrackers rewardPresenter = (ConstraintTrackers) target;
                ((Button) rewardPresenter.executor).setEnabled(true);
                ((Button) rewardPresenter.executor).setText(((RewardActivity) rewardPresenter.secondary).getString(R.string.watch_ad));
                return;
            default:
                GpuCheckActivity gpuCheckActivity = (GpuCheckActivity) target;
                gpuCheckActivity.startActivity(new Intent(gpuCheckActivity, MainActivity.class));
                // finish() removes the check screen, so Back doesn't return to it.
                gpuCheckActivity.finish();
                return;
        }
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        switch (kind) {
            case 0:
                // Example: 4,300 ms left gives 4 by integer division, so the label reads the
                // watch-ad text followed by "( 4 )".
                long seconds = millisUntilFinished / 1000;
                ConstraintTrackers rewardPresenter = (ConstraintTrackers) target;
                ((Button) rewardPresenter.executor).setText(((RewardActivity) rewardPresenter.secondary).getString(R.string.watch_ad) + "( " + seconds + " )");
                return;
            default:
                return;
        }
    }

    public ButtonCountdownTimer(GpuCheckActivity gpuCheckActivity) {
        // Finishes after 10 ms, and the 9,999 ms interval is far longer. onTick does nothing for
        // this kind, so the timer acts as a one-shot short delay.
        super(10L, 9999L);
        this.kind = 1;
        this.target = gpuCheckActivity;
    }

    private final void ignoreTick(long millisUntilFinished) {
    }
}
