/*
 * Starts the splash screen's ads in two steps chosen by type code: type 0 initializes the Mobile
 * Ads SDK and posts type 1 to the UI thread, where the App's adManager loads an ad for the
 * activity.
 */
package app.ui;

import com.tordaren.androidturbodrive.App;
import com.tordaren.androidturbodrive.SplashActivity;
import com.google.android.gms.ads.MobileAds;

public final class SplashInitTask implements Runnable {
    public final int type;
    public final SplashActivity activity;

    public SplashInitTask(SplashActivity splashActivity, int i) {
        this.type = i;
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        SplashActivity splashActivity = this.activity;
        switch (this.type) {
            case 0:
                MobileAds.initialize(splashActivity, new AdInitListener());
                // runOnUiThread runs the task at once when already on the main thread and queues
                // it otherwise, so ad loading always happens on the main thread.
                splashActivity.runOnUiThread(new SplashInitTask(splashActivity, 1));
                return;
            default:
                ((App) splashActivity.getApplication()).adManager.loadAd(splashActivity);
                return;
        }
    }
}
