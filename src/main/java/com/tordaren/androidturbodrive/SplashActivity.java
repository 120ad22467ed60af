/*
 * Shows a splash screen whose onCreate configures the mobile ads request settings, starts a
 * background initialization task, and runs a countdown timer bound to a loading text view. The
 * timer is kept in a field so onDestroy can cancel it. The resume and pause callbacks only log.
 */
package com.tordaren.androidturbodrive;

import app.ui.SplashCountdownTimer;
import app.ui.SplashInitTask;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.concurrent.atomic.AtomicBoolean;

import app.util.ActivityUtils;

public class SplashActivity extends AppCompatActivity {

    public static final int INITIAL_STATE = 0;
    public long remainingMillis;
    /**
     * getAndSet in onCreate flips this from false to true, so the ads setup block runs only on the
     * first call for this instance.
     */
    public final AtomicBoolean adsInitStarted = new AtomicBoolean(false);

    public SplashCountdownTimer countDownTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        Log.d("SplashActivity", "created.");
        ActivityUtils.setup(this);

        // Ads are configured and initialized only once
        if (!adsInitStarted.getAndSet(true)) {
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
            // The init task runs on a new thread, so onCreate returns without waiting for it to
            // finish.
            new Thread(new SplashInitTask(this, INITIAL_STATE)).start();
        }

        TextView loadingTextView = findViewById(R.id.loadingTextView);

        // Stored in a field rather than a local so onDestroy can reach and cancel it.
        countDownTimer = new SplashCountdownTimer(this, loadingTextView);
        countDownTimer.start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("splash", "onresume triggered.");
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.d("splash", "onpause triggered.");
    }

    @Override
    public final void onDestroy() {
        // The null check covers destruction before onCreate assigned the timer. Cancelling stops
        // further timer callbacks after the activity is gone.
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
