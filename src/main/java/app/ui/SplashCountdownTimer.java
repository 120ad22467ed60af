/*
 * Runs the splash countdown: five seconds in one-second ticks, updating the label on each tick,
 * then asking the app's ad manager to show an ad.
 */
package app.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.tordaren.androidturbodrive.App;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.SplashActivity;

import java.util.concurrent.TimeUnit;

import app.dispatch.CallbackDispatcher;

public final class SplashCountdownTimer extends CountDownTimer
{
    public final SplashActivity activity;
    public final TextView label;

    public SplashCountdownTimer(SplashActivity activity, TextView label) {
        // 5000 ms in total, with a tick every 1000 ms.
        super(5000, 1000);
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onFinish() {
        SplashActivity splashActivity = this.activity;
        // Zeroed before the ad request, and the CallbackDispatcher built here receives the ad
        // outcome.
        splashActivity.remainingMillis = 0;
        App app = (App) splashActivity.getApplication();
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this, 11);
        app.adManager.showAdIfAvailable(splashActivity, callbackDispatcher);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Adds one to the rounded-down seconds, so 4300 ms left gives 4 + 1 = 5. The label never
        // shows 0 while time remains, and the activity stores the same count the label shows.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;

        SplashActivity splashActivity = this.activity;
        splashActivity.remainingMillis = seconds;
        this.label.setText(splashActivity.getString(R.string.waiting_for_location) + " " + seconds);
    }
}
