/*
 * Drives the rewards screen around one Firestore document, users/{uid} of the signed-in user.
 * onCreate wires the buttons, starts loading the LevelPlay rewarded ad and reads the document for
 * the daily-login state and for coins and ad progress. Wheel spins run as an Animation with this
 * activity as listener. When a spin ends, the document is read again to credit the prize and count
 * the ad, the on-device watch counter is bumped, and the ad button is held back for five seconds.
 * onCallback rereads coins and progress.
 */
package com.tordaren.androidturbodrive;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.coordinator.TaggedWrapper;
import app.feed.ButtonCountdownTimer;
import app.ui.DailyLoginListener;
import app.ui.RewardButtonClickListener;
import app.ui.RewardResultListener;
import app.ui.SpinnerClickListener;

import app.ui.ActivityCallback;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.tordaren.androidturbodrive.moduls.Sector;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;

import constraints.ConstraintTrackers;

import java.util.Arrays;
import java.util.List;

/**
 * Rewards screen: daily login claim, rewarded ad then lucky wheel, the 10-ads bonus, and the
 * reward shop. Coins live in users/{uid}.coins.
 */
public class RewardActivity extends AppCompatActivity implements Animation.AnimationListener, ActivityCallback {
    public static String[] adUnitIds = {"YOUR_AD_UNIT_ID"};

    public FirebaseFirestore firestore;
    public FirebaseUser currentUser;
    /** Prize of the last wheel spin. */
    public int availableSpins;
    /** Bonus for 10 watched ads. */
    public int spinLimit = 100;
    /** Daily login prizes, day 1..7. */
    public List<Integer> prizeValues = Arrays.asList(10, 20, 30, 40, 50, 60, 100);
    /** Wheel faces. TaggedWrapper turns the wheel by an angle in sectors[i] (i drawn by sectorWeights)
     *  and pays that face's prize. */
    public Sector[] sectors = {
            new Sector(23, 68, 5), new Sector(68, 113, 10), new Sector(113, 158, 15), new Sector(158, 203, 20),
            new Sector(203, 248, 25), new Sector(248, 293, 30), new Sector(293, 338, 50), new Sector(338, 383, 100)};
    /**
     * Relative odds for each sector, in the same order as sectors; the weights add up to 100, so
     * the 5-coin face carries 30 of them and the 100-coin face only 2.
     */
    public int[] sectorWeights = {30, 25, 15, 10, 8, 6, 4, 2};
    public TextView statusText;
    public TextView claimText;
    public TextView rewardText;
    public ProgressBar progressBar;
    public Button watchAdButton;
    public Button spinButton;
    public View wheelImage;
    public DialogFragment loadingDialog;
    public LevelPlayRewardedAd rewardedAd;
    /**
     * Only its primary slot is used here, holding the ad_watch_prefs preferences that
     * onAnimationEnd casts back and updates.
     */
    public ConstraintTrackers adWatchTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        firestore = FirebaseFirestore.getInstance();
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        statusText = findViewById(R.id.statusText);
        claimText = findViewById(R.id.claimText);
        rewardText = findViewById(R.id.rewardText);
        progressBar = findViewById(R.id.progressBar);
        watchAdButton = findViewById(R.id.watchAdButton);
        spinButton = findViewById(R.id.spinButton);
        wheelImage = findViewById(R.id.wheelImage);
        adWatchTracker = new ConstraintTrackers();
        adWatchTracker.primary = getSharedPreferences("ad_watch_prefs", MODE_PRIVATE);

        spinButton.setOnClickListener(new RewardButtonClickListener(this, 0));
        claimText.setOnClickListener(new RewardButtonClickListener(this, 1));
        findViewById(R.id.backButton).setOnClickListener(new RewardButtonClickListener(this, 2));
        findViewById(R.id.shopButton).setOnClickListener(new SpinnerClickListener(this, 0));
        watchAdButton.setOnClickListener(new SpinnerClickListener(this, 1));

        // The ad load and the two Firestore reads start without waiting on each other, and both
        // reads require a signed-in user because they call getUid on currentUser.
        loadRewardedAd();
        loadUserSpins();
        refreshUserProfile();
    }

    public void loadRewardedAd() {
        // The ad object and its listener are created once and then reused; later calls only
        // request a new ad.
        if (rewardedAd == null) {
            rewardedAd = new LevelPlayRewardedAd(adUnitIds[0]);
            rewardedAd.setListener(new TaggedWrapper(this, 0));
        }
        rewardedAd.loadAd();
    }

    /** Daily login state (DailyLoginListener kind 0 then updateSpinButton). */
    public void loadUserSpins() {
        firestore.collection("users").document(currentUser.getUid()).get()
                .addOnSuccessListener(new DailyLoginListener(this, new int[]{1}, new boolean[1], 0));
    }

    public void updateSpinButton(int day, boolean claimable) {
        spinButton.setEnabled(claimable);
        // When claimable is true the button is enabled and shows the claim text, otherwise it is
        // disabled and shows the claimed text; day fills both, e.g. day 3.
        spinButton.setText(getString(claimable ? R.string.daily_claim_day : R.string.daily_claimed, day));
    }

    public void showRewardText(String text) {
        rewardText.setText(text);
        rewardText.setVisibility(View.VISIBLE);
    }

    /** Coins (kind 4) and 10-ads progress (kind 5). */
    public void refreshUserProfile() {
        // Both listeners hang off a single read, so coins and the 10-ads progress are rendered
        // from the same snapshot.
        firestore.collection("users").document(currentUser.getUid()).get()
                .addOnSuccessListener(new RewardResultListener(this, 4))
                .addOnSuccessListener(new RewardResultListener(this, 5));
    }

    @Override
    public void onCallback() {
        // Lets any ActivityCallback caller trigger a fresh read of coins and progress.
        refreshUserProfile();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The watch-ad button stays disabled for the whole spin and is handed to the countdown
        // that starts when the spin ends.
        watchAdButton.setEnabled(false);
    }

    /** The wheel stopped: credit availableSpins (kind 0), count the watched ad (kind 3), cool down. */
    @Override
    public void onAnimationEnd(Animation animation) {
        // The listener reads the prize from availableSpins, so that field must hold the spin's
        // result before the animation ends.
        firestore.collection("users").document(currentUser.getUid()).get()
                .addOnSuccessListener(new RewardResultListener(this, 0))
                .addOnSuccessListener(new RewardResultListener(this, 3));
        SharedPreferences prefs = (SharedPreferences) adWatchTracker.primary;
        // The watch count and the time of the last watch are kept on the device rather than in
        // Firestore; a stored count of 4 becomes 5.
        prefs.edit().putInt("watch_count", prefs.getInt("watch_count", 0) + 1)
                .putLong("last_watch_timestamp", System.currentTimeMillis()).apply();
        // A separate ConstraintTrackers carries the button and this activity into a 5000 ms
        // ButtonCountdownTimer, leaving the shared adWatchTracker untouched.
        ConstraintTrackers cooldown = new ConstraintTrackers();
        cooldown.executor = watchAdButton;
        cooldown.secondary = this;
        new ButtonCountdownTimer(cooldown, 5000L).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
