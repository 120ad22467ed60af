package com.tordaren.androidturbodrive;

import android.Manifest;
import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tordaren.androidturbodrive.service.FloatingViewService;

import java.util.Collections;

import app.dispatch.CallbackDispatcher;
import app.core.ProgressCallback;
import app.feed.ArticleViewer;
import app.feed.BackgroundManager;
import app.feed.BillingManager;
import app.feed.DialogButtonClickListener;
import app.feed.UploadDialogHelper;
import app.feed.callback.FeedSuccessListener;
import app.ui.ClickListener;
import app.ui.DismissDialogListener;
import app.ui.ErrorCallback;
import app.ui.FabHideAdapter;
import app.ui.HomeFragment;
import app.ui.NavClickListener;
import app.ui.ScanFragment;
import app.ui.ProfileTaskHandler;
import app.ui.UserProfileSuccessListener;
import app.util.ActivityUtils;

/**
 * The shell: four tabs (Scan, Home, Tools, Community), the top-bar avatar, the articles button and
 * the boost dialog state that HomeClickListener and the boost listeners share.
 */
public class MainActivity extends AppCompatActivity {
    /** Interstitials are shown on every third showAdIfDue call. */
    public static final int AD_INTERVAL = 3;

    public SharedPreferences prefs;
    public View overlayView;
    public View boostView;
    public Dialog boostDialog;
    public String boostPackageName;
    /** The boost animation has ended. */
    public boolean boostAnimationEnded;
    /** The RAM boost has finished. */
    public boolean ramBoostDone;
    public FloatingActionButton floatingButton;
    public ImageView profileImage;
    public ImageView tabIconFirst, tabIconSecond, tabIconThird, tabIconFourth;
    /** Auto-scan has run for this activity (ScanFragment). */
    public boolean isLoaded;
    public BillingManager adHelper;
    public MaxInterstitialAd interstitialAd;
    public int adCallCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityUtils.setup(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        overlayView = findViewById(R.id.overlayView);
        floatingButton = findViewById(R.id.floatingButton);
        profileImage = findViewById(R.id.profileImage);
        tabIconFirst = findViewById(R.id.tabIconFirst);
        tabIconSecond = findViewById(R.id.tabIconSecond);
        tabIconThird = findViewById(R.id.tabIconThird);
        tabIconFourth = findViewById(R.id.tabIconFourth);
        findViewById(R.id.tabScan).setOnClickListener(new NavClickListener(this, 0));
        findViewById(R.id.tabHome).setOnClickListener(new NavClickListener(this, 1));
        findViewById(R.id.tabTools).setOnClickListener(new NavClickListener(this, 2));
        findViewById(R.id.tabCommunity).setOnClickListener(new NavClickListener(this, 3));
        LottieAnimationView articlesButton = findViewById(R.id.articlesButton);
        articlesButton.setOnClickListener(new ClickListener(this, 3));

        // Restores purchases, then loads the interstitial unless ads were removed (DispatchTask 14).
        adHelper = new BillingManager(this);
        adHelper.connect(new CallbackDispatcher(this, 0));

        if (savedInstanceState == null) {
            switchTab(new ScanFragment(), tabIconFirst);
        }
        updateSignInState();

        ArticleViewer.preloadArticles();
        FirebaseFirestore.getInstance().collection("config").document("article").get()
                .addOnSuccessListener(new FeedSuccessListener(articlesButton, 10))
                .addOnFailureListener(new ErrorCallback(articlesButton, 6));
        // Screen backgrounds; those of the favourite games are fetched when favourites are saved.
        new BackgroundManager(this, new ProgressCallback(8)).preloadBackgrounds(Collections.emptyList());

        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setTitle(R.string.notification_permission_title)
                    .setMessage(R.string.notification_permission_message)
                    .setPositiveButton(R.string.allow, new DialogButtonClickListener(this, 2))
                    .setNegativeButton(R.string.cancel, new DismissDialogListener(0)).show();
        }
    }

    /** Shows the fragment in the content area and highlights its tab icon. */
    public final void switchTab(Fragment fragment, View tabIcon) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        for (ImageView icon : new ImageView[]{tabIconFirst, tabIconSecond, tabIconThird, tabIconFourth}) {
            icon.setColorFilter(ContextCompat.getColor(this, icon == tabIcon ? R.color.tab_selected : R.color.tab_unselected));
        }
    }

    /** Shows the interstitial on every AD_INTERVAL-th call once loaded; never when ads were removed. */
    public final void showAdIfDue() {
        if (adHelper.isPremium() || interstitialAd == null) {
            return;
        }
        adCallCount++;
        if (adCallCount >= AD_INTERVAL && interstitialAd.isReady()) {
            adCallCount = 0;
            interstitialAd.showAd(this);
        }
    }

    public final void showHomeFragment() {
        switchTab(new HomeFragment(), tabIconSecond);
    }

    /** Shows the avatar of the signed-in user, or hides it when nobody is signed in. */
    public final void updateSignInState() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            loadUserProfile(user.getUid());
            // The push token goes to users/{uid}.fcmToken when it differs from the stored one.
            DocumentReference userRef = FirebaseFirestore.getInstance().collection("users").document(user.getUid());
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> userRef.get().addOnSuccessListener(new UserProfileSuccessListener(6, token, userRef)));
            return;
        }
        profileImage.setVisibility(View.GONE);
        profileImage.setEnabled(false);
    }

    /** users/{uid}: ProfileTaskHandler kind 2 loads the avatar into profileImage. */
    public final void loadUserProfile(String uid) {
        FirebaseFirestore.getInstance().collection("users").document(uid).get().addOnCompleteListener(new ProfileTaskHandler(2, this, uid));
    }

    /** The articles of one app. */
    public final void showTips(String packageName) {
        new ArticleViewer(this, adHelper).show(packageName, floatingButton);
    }

    /** The articles of a category; "all" lists every app's articles. */
    public final void showArticleDialog(String category) {
        new ArticleViewer(this, adHelper).show(category, floatingButton);
    }

    /**
     * Launches the boosted app once both the boost animation (boostAnimationEnded) and the RAM boost
     * (ramBoostDone) have finished, starting the floating HUD first when it is switched on.
     */
    public static void launchTargetApp(MainActivity activity) {
        if (!activity.boostAnimationEnded || !activity.ramBoostDone) {
            return;
        }
        activity.boostAnimationEnded = false;
        activity.ramBoostDone = false;
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.boostPackageName);
        if (launchIntent == null) {
            Toast.makeText(activity, R.string.target_app_not_found, Toast.LENGTH_SHORT).show();
            animateRevealDialog(activity.boostView, false, activity.boostDialog, activity.floatingButton);
            return;
        }
        if (activity.prefs.getBoolean("floating_hud_pref", false)) {
            if (Settings.canDrawOverlays(activity)) {
                activity.startService(new Intent(activity, FloatingViewService.class));
            } else {
                Toast.makeText(activity, R.string.overlay_permission_for_hud, Toast.LENGTH_SHORT).show();
            }
        }
        activity.startActivity(launchIntent);
        activity.finish();
    }

    /**
     * Circular reveal of the boost dialog from the floating button: in as UploadDialogHelper's
     * dialog, or out over 300 ms, after which this dialog (UploadDialogHelper's close would dismiss
     * its own) is dismissed and the screen overlay hidden.
     */
    public static void animateRevealDialog(View view, boolean reveal, Dialog dialog, FloatingActionButton fab) {
        if (reveal) {
            UploadDialogHelper.animateReveal(view, true, fab);
            return;
        }
        ((MainActivity) view.getContext()).overlayView.setVisibility(View.GONE);
        View revealView = view.findViewById(R.id.revealLayout);
        int radius = (int) Math.hypot(revealView.getWidth(), revealView.getHeight());
        int centerX = (int) (fab.getX() + fab.getWidth() / 2);
        int centerY = (int) fab.getY() + fab.getHeight() + 56;
        Animator animator = ViewAnimationUtils.createCircularReveal(revealView, centerX, centerY, radius, 0.0f);
        animator.addListener(new FabHideAdapter(dialog, fab, revealView, 0));
        animator.setDuration(300);
        animator.start();
    }
}
