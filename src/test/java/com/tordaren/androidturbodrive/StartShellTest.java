/*
 * Tests the app's shell under Robolectric: the splash countdown and the screen after it, the
 * bottom tabs and their lock, the tools dialogs, settings switches, Google sign-in, launching a
 * chosen game and the app-open ad's lifetime. Each test resets state and usually starts
 * MainActivity through startMain. It then clicks views and runs the main looper with
 * TestSupport.idle or advance before checking fragments, started intents, preferences or
 * Firestore. click and clickPreference idle after each tap, openTool goes through the tools tab,
 * and shown reads the fragment in the main container.
 */
package com.tordaren.androidturbodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tordaren.androidturbodrive.util.GpuCheckActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.android.gms.tasks.Task;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import app.state.AppState;
import app.ui.HomeFragment;
import app.ui.PostFeedFragment;
import app.ui.ScanFragment;
import app.ui.SettingsFragment;
import app.ui.SignInFragment;
import app.ui.TabsFragment;
import app.ui.AdFinishedCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.util.ActivityUtils;

@RunWith(RobolectricTestRunner.class)
public class StartShellTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** Waits for the splash's ads set-up thread to post its load request, then runs it. */
    private static void awaitAdLoad(App app) throws InterruptedException {
        // Polls up to 500 × 10 ms, about 5 s of real time, because the set-up runs on another
        // thread; it stops once a load is under way or an ad is held.
        for (int i = 0; i < 500 && !app.adManager.loading && app.adManager.appOpenAd == null; i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        // A final idle runs whatever the last poll left posted.
        TestSupport.idle();
    }

    private static void advance(long millis) {
        // Moves the main looper's clock forward, running every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launcherCountsDownThenOpensGpuCheckOrMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        App app = (App) splash.getApplication();
        awaitAdLoad(app);
        TextView label = splash.findViewById(R.id.loadingTextView);
        // The countdown starts at 5, and the app-open ad is loaded before it ends.
        assertEquals(splash.getString(R.string.waiting_for_location) + " 5", label.getText().toString());
        assertNotNull(app.adManager.appOpenAd);

        // After 5 s the splash finishes; with no GPU_RENDERER stored it opens GpuCheckActivity,
        // which opens MainActivity 100 ms later.
        advance(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GpuCheckActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        GpuCheckActivity gpuCheck = Robolectric.buildActivity(GpuCheckActivity.class, next).setup().get();
        advance(100);
        assertEquals(MainActivity.class.getName(), shadowOf(gpuCheck).getNextStartedActivity().getComponent().getClassName());

        // With a renderer stored, the splash skips the check and goes straight to MainActivity.
        ActivityUtils.preferences.edit().putString("GPU_RENDERER", "test renderer").commit();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(5000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return main;
    }

    private static Fragment shown(MainActivity main) {
        // The fragment in the main container is the current tab's screen.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static void clickPreference(SettingsFragment settings, String key) {
        RecyclerView list = settings.getListView();
        // The preference adapter maps the key to a row position; that row must already be bound,
        // or findViewHolderForAdapterPosition returns null.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
    }

    @Test
    public void tabsSwitchScreensAndCommunityFollowsSignIn() {
        MainActivity main = startMain();
        // Scan is the first screen, and an interstitial is loaded with it.
        assertTrue(shown(main) instanceof ScanFragment);
        assertNotNull(main.interstitialAd);
        click(main, R.id.tabHome);
        assertTrue(shown(main) instanceof HomeFragment);
        click(main, R.id.tabTools);
        assertTrue(shown(main) instanceof TabsFragment);
        // Clicked without idling, so the ad state is read before the looper runs: the third tab
        // change has already used the interstitial.
        main.findViewById(R.id.tabCommunity).performClick();
        assertFalse("third tab change shows the interstitial", main.interstitialAd.isReady());
        TestSupport.idle();
        // Community with no signed-in user shows sign-in; after signIn the same tab shows the
        // feed.
        assertTrue(shown(main) instanceof SignInFragment);
        TestSupport.signIn("u1", "Ann");
        click(main, R.id.tabCommunity);
        assertTrue(shown(main) instanceof PostFeedFragment);
    }

    @Test
    public void settingsSwitchWritesPreference() {
        MainActivity main = startMain();
        SettingsFragment settings = TestSupport.openSettings(main);
        // Tapping the switch row writes true under its key in the default preferences.
        clickPreference(settings, "ram_boost_pref");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("ram_boost_pref", false));
    }

    /** Tools tab (its first page is the tools list), then the row of one tool; returns the dialog shown under tag. */
    private static androidx.fragment.app.DialogFragment openTool(MainActivity main, int rowId, String tag) {
        click(main, R.id.tabTools);
        // Clicking the tools tab first returns to the tools list each time; if nothing is shown
        // under the tag, null comes back and the instanceof checks fail.
        shown(main).getView().findViewById(rowId).performClick();
        TestSupport.idle();
        return (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void toolRowsOpenTheirDialogsAndAboutOpensExplanation() {
        MainActivity main = startMain();
        assertTrue(openTool(main, R.id.layoutBorder, "BorderDialog") instanceof app.ui.BorderSettingsDialog);
        assertTrue(openTool(main, R.id.layoutFloating, "HudDialog") instanceof app.ui.FloatingServiceDialogFragment);
        assertTrue(openTool(main, R.id.layoutPanel, "PanelDialog") instanceof app.ui.PanelDialogFragment);
        app.ui.AboutDialogFragment about = (app.ui.AboutDialogFragment) openTool(main, R.id.layoutAppInfo, "appInfoDialog");
        // The version text carries a leading space before the version name.
        assertEquals(" 1.0", ((TextView) about.getView().findViewById(R.id.versiontv)).getText().toString());
        about.explanationButton.performClick();
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("explanationDialog") instanceof app.ui.MenuDialogFragment);
    }

    @Test
    public void nicknameGeneratorListsHundredNamesFromInput() {
        MainActivity main = startMain();
        app.ui.NicknameDialogFragment nick = (app.ui.NicknameDialogFragment) openTool(main, R.id.layoutNickGen, "NickDialog");
        nick.nicknameInput.setText("Ace");
        nick.generateButton.performClick();
        TestSupport.idle();
        // The generator makes 100 names, each built on the input.
        assertEquals(100, nick.nicknameList.getAdapter().getItemCount());
        // Measures and lays out the list at 1080 × 400, so rows are bound and the first holder can
        // be read.
        nick.nicknameList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        nick.nicknameList.layout(0, 0, 1080, 400);
        TextView first = ((app.adapter.SimpleTextViewHolder) nick.nicknameList.findViewHolderForAdapterPosition(0)).text;
        assertTrue(first.getText().toString().contains("Ace"));

        // An empty field clears the names: the list, back at its window size, shows none of them once scrolled.
        nick.nicknameList.requestLayout();
        TestSupport.idle();
        nick.nicknameInput.setText("");
        nick.generateButton.performClick();
        TestSupport.idle();
        // Scrolled past its 400 px window with the names cleared, the list has no child views
        // left.
        nick.nicknameList.scrollBy(0, 400);
        assertEquals(0, nick.nicknameList.getChildCount());
    }

    @Test
    public void googleSignInCreatesUserDocument() {
        MainActivity main = startMain();
        click(main, R.id.tabCommunity);
        click(main, R.id.signInPage_button);
        // The Google sign-in screen answers as the host does: it stores the account and returns it in the result.
        String claims = "{\"sub\":\"g42\",\"name\":\"Bo\",\"email\":\"bo@example.com\"}";
        // Three dot-separated parts, the middle one being the claims JSON in unpadded URL-safe
        // Base64, as in a JWT; its sub, g42, is the uid the Firebase user gets below.
        String token = "h." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".s";
        String photo = Endpoints.pullUrl + "bo.png";
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g42", token, "bo@example.com", "Bo", "Bo", null, Uri.parse(photo), 0L, "g42", Collections.emptySet());
        zbn.zbc(main).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        // The sign-in button started an activity for result, and the result is returned to that
        // same intent.
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, result);
        TestSupport.idle();
        // Signing in takes g42 as the uid, writes users/g42 with the name and avatar URL, and
        // shows Home.
        assertEquals("g42", FirebaseAuth.getInstance().getCurrentUser().getUid());
        Task<DocumentSnapshot> user = FirebaseFirestore.getInstance().collection("users").document("g42").get();
        TestSupport.idle();
        assertEquals("Bo", user.getResult().getString("userName"));
        assertEquals(photo, user.getResult().getString("userAvatarUrl"));
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone-sized screen, so the carousel gets room
    public void boostLaunchesChosenGame() throws Exception {
        // Three games, each installed with a launcher activity and the app name "Game " plus its
        // last package segment.
        String[] games = {"com.example.first", "com.example.middle", "com.example.last"};
        for (String game : games) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo(game));
            ComponentName gameActivity = new ComponentName(game, game + ".Main");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gameActivity);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gameActivity, launcher);
        }
        // The favourites are stored as a JSON array of package names, in carousel order.
        ActivityUtils.preferences.edit().putString("FAVORITE_APP", new org.json.JSONArray(games).toString()).commit();
        MainActivity main = startMain();
        click(main, R.id.tabHome);
        advance(1000);
        // Opening Home centres the second game and selects it.
        HomeFragment home = (HomeFragment) shown(main);
        assertEquals(games[1], home.selectedPackage);
        assertEquals("Game middle", home.appNameText.getText().toString());
        // The user drags the carousel to each end; the centred game becomes the selection when it settles.
        for (int end : new int[] {0, 2}) {
            // A dy of 300 drags down toward the first game and −300 up toward the last; 2 s lets
            // the fling settle.
            drag(home.carouselView, end == 0 ? 300 : -300);
            advance(2000);
            assertEquals(RecyclerView.SCROLL_STATE_IDLE, home.carouselView.getScrollState());
            assertEquals(games[end], home.selectedPackage);
        }
        click(main, R.id.boostButton);
        // The window manager shows the dialog's window (Robolectric leaves a new dialog window's visibility GONE).
        main.boostDialog.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        LottieAnimationView animation = main.boostView.findViewById(R.id.loadingAnimation);
        // The animation's composition arrives asynchronously, so it is polled for up to about 5 s
        // of real time.
        for (int i = 0; i < 500 && animation.getComposition() == null; i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        // After 10 s of looper time the last game's launcher intent has been started and
        // MainActivity is finishing.
        advance(10000);
        Intent launched = shadowOf(main).getNextStartedActivity();
        assertEquals(games[2], launched.getComponent().getPackageName());
        assertTrue(main.isFinishing());
    }

    private static void drag(View view, int dy) {
        // The gesture starts at the view's centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves 100 ms apart, each a quarter of dy further, then the up at the full dy after
        // 500 ms; for dy 300 the moves land at 75, 150, 225 and 300.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100 * i, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static android.content.pm.PackageInfo packageInfo(String name) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        // "com.example.middle" gives "Game middle".
        info.applicationInfo.name = "Game " + name.substring(name.lastIndexOf('.') + 1);
        return info;
    }

    @Test
    @Config(instrumentedPackages = "app.text") // StringFormatter.now() then reads the test's clock
    public void appOpenAdIsReusedForFourHours() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A one-element array, so the lambda can count its calls.
        int[] finished = new int[1];
        AdFinishedCallback done = () -> finished[0]++;
        app.adManager.loadAd(app);
        TestSupport.idle();
        Object first = app.adManager.appOpenAd;
        assertNotNull(first);
        // 4 h less 1 min: the held ad is still fresh, so loadAd keeps the same object.
        advance(4 * 3600_000L - 60_000L);
        app.adManager.loadAd(app);
        TestSupport.idle();
        assertSame(first, app.adManager.appOpenAd);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // showing is set during the call; the callback runs only once the looper idles.
        app.adManager.showAdIfAvailable(activity, done);
        assertTrue(app.adManager.showing);
        TestSupport.idle();
        assertEquals(1, finished[0]);
        // A stale ad is not shown: the callback runs at once and a new ad is loaded.
        Object second = app.adManager.appOpenAd;
        // Another 4 h makes the held ad stale: the callback runs during the call, before any idle,
        // and the idle then loads a different ad object.
        advance(4 * 3600_000L);
        app.adManager.showAdIfAvailable(activity, done);
        assertEquals(2, finished[0]);
        TestSupport.idle();
        assertNotNull(app.adManager.appOpenAd);
        assertTrue(app.adManager.appOpenAd != second);
    }

    @Test
    public void tabsRefuseToSwitchWhileLocked() {
        MainActivity main = startMain();
        // The lock is a static flag; clearing it in finally means it does not stay set after this
        // block, even if an assertion fails.
        AppState.navigationLocked = true;
        try {
            click(main, R.id.tabHome);
            // A locked tab stays on Scan and shows the interstitial-required toast.
            assertTrue(shown(main) instanceof ScanFragment);
            assertEquals(main.getString(R.string.require_interstitial_ad), ShadowToast.getTextOfLatestToast());
        } finally {
            AppState.navigationLocked = false;
        }
        click(main, R.id.tabHome);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void fpsOptionAsksForOverlayPermissionFirst() {
        // With overlay permission denied, tapping the FPS switch leaves it unchecked and shows a
        // dialog.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = startMain();
        SettingsFragment settings = TestSupport.openSettings(main);
        clickPreference(settings, "fps_pref");
        assertFalse(settings.fpsPref.isChecked());
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The positive button starts the system's overlay-permission settings screen for result.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", asked.getAction());
        // Granting the permission before the result returns makes the switch check itself and
        // write true.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        TestSupport.idle();
        assertTrue(settings.fpsPref.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("fps_pref", false));
    }
}
