/*
 * Drives the rewards screen, the redeem shop and its history, the coin packs and the remove-ads
 * purchase under Robolectric, and checks each result in the Firestore documents, shared
 * preferences and views the app writes. Each test seeds users/u1 through the user helper and
 * builds an activity. It then alternates clicks with looper steps: TestSupport.idle between
 * actions, spinWheel for an ad plus a wheel spin, and layout for dialogs and lists. The doc and
 * query helpers read state back through the default Firestore instance, idling first so the app's
 * writes have completed.
 */
package com.tordaren.androidturbodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.RedeemHistoryFragment;
import app.ui.SettingsFragment;
import app.ui.TabbedDialogFragment;

/** Rewards, redeeming, coin packs and remove ads, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used to age streak claims and redeem
     * requests.
     */
    private static final long DAY = 86400000L;
    private final Context app = RuntimeEnvironment.getApplication();
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The sign-in follows the reset, so u1 is the signed-in user in every test here.
        TestSupport.signIn("u1", "Una");
        // The coin-pack tests find their balance under users/device1, the ID set here, and not
        // under the signed-in user's uid.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
    }

    // ---- what the user does ----

    @Test
    public void dailyClaimThenRewardedAdSpinsTheWheel() {
        // u1 with no coins, no streak and no watched ads, so the daily claim is open.
        user(0, null, 0);
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        TestSupport.idle();
        TextView spin = activity.findViewById(R.id.spinButton);
        assertTrue(spin.isEnabled());

        // The first daily claim pays 10 coins and disables the button, which then names the next
        // streak day, 2.
        spin.performClick();
        TestSupport.idle();
        assertEquals(10L, (long) doc("users/u1").getLong("coins"));
        assertFalse(spin.isEnabled());
        assertEquals(activity.getString(R.string.daily_claimed, 2), spin.getText().toString());

        // Weights for the eight sectors: putting all of them on sector 0 makes the draw certain,
        // and that sector pays 5 here (10 → 15) and counts one watched ad.
        activity.sectorWeights = new int[]{1, 0, 0, 0, 0, 0, 0, 0};
        activity.findViewById(R.id.watchAdButton).performClick();
        spinWheel();
        assertEquals(15L, (long) doc("users/u1").getLong("coins"));
        assertEquals("15", activity.statusText.getText().toString());
        assertEquals(1L, ((Map<?, ?>) doc("users/u1").get("adsProgress")).get("watchCount"));
    }

    @Test
    public void profileRewardsRowOpensShopAndRedeemTakesCoins() {
        // 1000 coins, enough for the 500-coin item redeemed below.
        user(1000, null, 0);
        db.collection("users").document("u1").update("userAvatarUrl", Endpoints.pullUrl + "avatars/u1.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        main.findViewById(R.id.profileImage).performClick();
        TestSupport.idle();
        android.app.Dialog profile = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View decor = profile.getWindow().getDecorView();
        // Measures and lays out the profile dialog's window at a fixed 1080 × 1920, so its views
        // have a size before the reward row's visibility is read.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        TestSupport.idle();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rewardLayout).getVisibility());

        profile.findViewById(R.id.textReward).performClick();
        // The reward row starts RewardActivity by intent, and the test builds that activity from
        // the same intent, as the system would.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), started.getComponent().getClassName());
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class, started).setup().get();
        View shop = openShop(activity);

        RecyclerView items = shop.findViewById(R.id.reels_recycler);
        assertEquals(2, items.getAdapter().getItemCount());
        // The first shop item costs 500; with enough coins it opens the request dialog, whose
        // email field is hidden for this item.
        items.getChildAt(0).performClick();
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.edit_email).getVisibility());
        ((EditText) dialog.findViewById(R.id.edit_player_id)).setText("P-77");
        ((EditText) dialog.findViewById(R.id.edit_zone_id)).setText("Z-1");
        // Confirming writes one pending request (status 0) to redeemCoins and takes the price:
        // 1000 − 500 leaves 500 coins.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        List<DocumentSnapshot> requests = query("redeemCoins");
        assertEquals(1, requests.size());
        assertEquals("50 Diamonds", requests.get(0).getString("itemTitle"));
        assertEquals("P-77", requests.get(0).getString("userPlayerIdInput"));
        assertEquals(0L, (long) requests.get(0).getLong("status"));
        assertEquals(500L, (long) doc("users/u1").getLong("coins"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void historyTabShowsRequestsNewestFirstWithStatus() {
        user(0, null, 0);
        // By age r2 is one day old and r1 two days, so r2 is the newest; r3 belongs to u2 and must
        // not be listed.
        redeem("r1", "u1", "50 Diamonds", 1, 2 * DAY);
        redeem("r2", "u1", "Gift Card $5", 0, DAY);
        redeem("r3", "u2", "Other user's", 2, 3 * DAY);
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        View shop = openShop(activity);
        TabLayout tabs = shop.findViewById(R.id.tab_layout);
        assertEquals(activity.getString(R.string.tab_reward_shop), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.tab_redeem_history), tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        // Selecting the history tab creates its fragment, and layout lets it bind rows before they
        // are read.
        layout();
        RecyclerView list = historyList(activity);
        // Only u1's two requests are listed; status 0 shows as pending and 1 as processed.
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals(activity.getString(R.string.reward) + " Gift Card $5", text(newest, R.id.rewardTitle));
        assertEquals("\u23f3 " + activity.getString(R.string.pending), text(newest, R.id.statusText));
        assertEquals("\u2705 " + activity.getString(R.string.processed), text(list.getChildAt(1), R.id.statusText));
    }

    @Test
    public void coinPacksCreditOnlyAPurchaseTheTestSet() {
        TurboCoinActivity activity = Robolectric.buildActivity(TurboCoinActivity.class).setup().get();
        layout();
        // Nothing is stored in the prefs counter at the start, so the label shows 0; the 500 pack
        // is the second of the four rows.
        assertEquals("Koin Anda: 0", activity.coinsText.getText().toString());
        assertEquals(4, activity.recyclerView.getAdapter().getItemCount());
        View pack500 = activity.recyclerView.getChildAt(1);
        assertEquals("500 Koin", text(pack500, R.id.amountText));

        // Only the product named here comes back as purchased; without it the flow credits
        // nothing, as unpaidFlowsCreditNothing checks.
        BillingClient.setTestPurchase("coin_500");
        pack500.findViewById(R.id.actionButton).performClick();
        TestSupport.idle();
        // A 500 purchase is credited in the label, in the local prefs counter and as turbocoin
        // under the device's document, and one TurboCoinPurchases record names the product.
        assertEquals("Koin Anda: 500", activity.coinsText.getText().toString());
        assertEquals(500, app.getSharedPreferences("turbospace_prefs", 0).getInt("coins", 0));
        assertEquals(500L, (long) doc("users/device1").getLong("turbocoin"));
        List<DocumentSnapshot> records = query("TurboCoinPurchases");
        assertEquals(1, records.size());
        assertEquals("coin_500", records.get(0).getString("productId"));
    }

    @Test
    public void removeAdsPurchaseInSettingsAndRestoreAtStart() {
        SettingsFragment settings = settings();
        Preference removeAds = settings.findPreference("remove_ads_pref_key");
        assertTrue(removeAds.isEnabled());

        // The same test-purchase switch is used for the remove-ads product; after the click the
        // billing_prefs flag is set and the preference is disabled with a new title.
        BillingClient.setTestPurchase("turbo_space_remove_ads");
        removeAds.performClick();
        TestSupport.idle();
        assertTrue(adsRemoved());
        assertFalse(removeAds.isEnabled());
        assertEquals(app.getString(2131952160), removeAds.getTitle().toString());

        // A new install: the flag is gone, the start restores it from Play.
        app.getSharedPreferences("billing_prefs", 0).edit().clear().commit();
        // A MainActivity started with the flag cleared must set it again from the purchase and
        // leave both the interstitial and the app-open ad unloaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        assertTrue(adsRemoved());
        assertNull(main.interstitialAd);
        App application = (App) main.getApplication();
        // Calling loadAd by hand checks that the loader itself yields no app-open ad while ads are
        // removed.
        application.adManager.loadAd(application);
        TestSupport.idle();
        assertNull(application.adManager.appOpenAd);
    }

    // ---- rules ----

    @Test
    public void dailyLoginStreakKeepsAfterOneDayAndResetsAfterTwo() {
        // Day 4 claimed one day ago: the streak holds and day 4 is offered.
        user(0, 4, System.currentTimeMillis() - DAY);
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        TestSupport.idle();
        assertTrue(activity.spinButton.isEnabled());
        assertEquals(activity.getString(R.string.daily_claim_day, 4), activity.spinButton.getText().toString());

        // Day 4 claimed three days ago breaks the streak: day 1 is offered and is already written
        // back to dailyLogin.day before any click.
        user(0, 4, System.currentTimeMillis() - 3 * DAY);
        activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.daily_claim_day, 1), activity.spinButton.getText().toString());
        assertEquals(1L, ((Map<?, ?>) doc("users/u1").get("dailyLogin")).get("day"));
        // The day-1 claim pays the same 10 coins as a first claim.
        activity.spinButton.performClick();
        TestSupport.idle();
        assertEquals(10L, (long) doc("users/u1").getLong("coins"));
    }

    @Test
    public void shortCoinsAreRefusedOnTheClientAndInTheTransaction() {
        // 100 coins is below the first item's 500 price, so the client refuses with a toast and
        // opens no request dialog.
        user(100, null, 0);
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        RecyclerView items = openShop(activity).findViewById(R.id.reels_recycler);
        items.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.coins_not_enough), ShadowToast.getTextOfLatestToast());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // The shop read 1000 coins; they are spent elsewhere before the request is confirmed.
        user(1000, null, 0);
        activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        items = openShop(activity).findViewById(R.id.reels_recycler);
        items.getChildAt(0).performClick();
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_player_id)).setText("P-77");
        // With only the player ID filled, the dialog refuses with a toast and stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.please_fill_all_fill), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_zone_id)).setText("Z-1");
        // The coins drop to 100 while the dialog is open; the confirm must fail inside the
        // transaction, leave 100 coins and write no request.
        user(100, null, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(100L, (long) doc("users/u1").getLong("coins"));
        assertEquals(activity.getString(R.string.redeem_request_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, query("redeemCoins").size());
    }

    @Test
    public void wheelSectorAcrossZeroDegreesPaysItsPrize() {
        // The last sector runs from 338 degrees past 0 to 23: the draw and the lookup take their
        // wrap-around branches, which the daily claim test's first sector does not.
        user(0, null, 0);
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        TestSupport.idle();
        // All weight goes on sector 7, the one that spans 0 degrees; it pays 100.
        activity.sectorWeights = new int[]{0, 0, 0, 0, 0, 0, 0, 1};
        activity.watchAdButton.performClick();
        spinWheel();
        assertEquals(100L, (long) doc("users/u1").getLong("coins"));

        // Any drawn sector pays its own face, not the one mirrored across 0 degrees.
        activity.sectorWeights = new int[]{0, 0, 0, 0, 0, 1, 0, 0};
        activity.watchAdButton.performClick();
        spinWheel();
        // The expected total is the 100 already won plus sector 5's own value.
        assertEquals(100L + activity.sectors[5].value, (long) doc("users/u1").getLong("coins"));
    }

    @Test
    public void watchLimitAndTenAdsBonus() {
        // Nine watched ads are stored in adsProgress, one short of the bonus, so the first claim
        // is refused and pays nothing.
        user(0, null, 0, 9);
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        TestSupport.idle();
        activity.claimText.performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.ads_bonus_not_ready), ShadowToast.getTextOfLatestToast());
        assertEquals(0L, (long) doc("users/u1").getLong("coins"));

        // More than 10 watches, the last under 10 s ago: no ad is shown.
        app.getSharedPreferences("ad_watch_prefs", 0).edit().putInt("watch_count", 10).commit();
        activity.sectorWeights = new int[]{1, 0, 0, 0, 0, 0, 0, 0};
        // This spin still plays and pays 5 (0 → 5); the next spin, straight after it, hits the
        // limit.
        activity.watchAdButton.performClick();
        spinWheel();
        assertEquals(5L, (long) doc("users/u1").getLong("coins"));
        activity.watchAdButton.performClick();
        spinWheel();
        assertEquals(activity.getString(R.string.ad_watch_limit_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(5L, (long) doc("users/u1").getLong("coins"));
        // Moving the last watch 10001 ms back, just past 10 s, lets the next ad play: 5 → 10.
        app.getSharedPreferences("ad_watch_prefs", 0).edit().putLong("last_watch_timestamp", System.currentTimeMillis() - 10001).commit();
        activity.watchAdButton.performClick();
        spinWheel();
        assertEquals(10L, (long) doc("users/u1").getLong("coins"));

        // Ten watched ads (9 + 2 spins): the bonus pays spinLimit once and resets the count.
        activity.claimText.performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.ads_bonus_claimed), ShadowToast.getTextOfLatestToast());
        // 10 + 100 = 110, the count returns to 0 and lastReset is stored as a Timestamp.
        assertEquals(110L, (long) doc("users/u1").getLong("coins"));
        Map<?, ?> progress = (Map<?, ?>) doc("users/u1").get("adsProgress");
        assertEquals(0L, progress.get("watchCount"));
        assertTrue(progress.get("lastReset") instanceof Timestamp);
    }

    @Test
    public void unpaidFlowsCreditNothing() {
        TurboCoinActivity coins = Robolectric.buildActivity(TurboCoinActivity.class).setup().get();
        layout();
        // Row 0's button with no test purchase set, so the flow ends unpaid.
        coins.recyclerView.getChildAt(0).findViewById(R.id.actionButton).performClick();
        TestSupport.idle();
        assertEquals("Koin Anda: 0", coins.coinsText.getText().toString());
        assertEquals(0, app.getSharedPreferences("turbospace_prefs", 0).getInt("coins", 0));
        // The device document is not even created.
        assertFalse(doc("users/device1").exists());
        assertEquals(0, query("TurboCoinPurchases").size());

        // Nor does an unpaid remove-ads flow, in settings or at the next start.
        SettingsFragment settings = settings();
        Preference removeAds = settings.findPreference("remove_ads_pref_key");
        removeAds.performClick();
        TestSupport.idle();
        assertFalse(adsRemoved());
        assertTrue(removeAds.isEnabled());
        // The restore at start finds no purchase either.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        assertFalse(adsRemoved());
    }

    // ---- helpers ----

    /** users/u1 with coins, the daily-login streak day claimed at claimedAt (none if day is null), and watched ads. */
    private void user(long coins, Integer day, long claimedAt, int watched) {
        Map<String, Object> data = new HashMap<>();
        data.put("coins", coins);
        // watchCount is stored even when it is zero, so every seeded user has the adsProgress map.
        data.put("adsProgress", Map.of("watchCount", watched));
        if (day != null) {
            data.put("dailyLogin", Map.of("day", day, "lastClaimDate", new Date(claimedAt)));
        }
        // set replaces the whole document, so calling user again mid-test, as the short-coins test
        // does, drops any fields written before.
        db.collection("users").document("u1").set(data);
        TestSupport.idle();
    }

    private void user(long coins, Integer day, long claimedAt) {
        user(coins, day, claimedAt, 0);
    }

    /**
     * Every seeded request costs 500; age back-dates requestedAt from now, so a larger age means
     * an older request.
     */
    private void redeem(String id, String uid, String title, int status, long age) {
        Map<String, Object> data = new HashMap<>();
        data.put("userUid", uid);
        data.put("itemTitle", title);
        data.put("price", 500);
        data.put("message", "");
        data.put("status", status);
        data.put("requestedAt", new Date(System.currentTimeMillis() - age));
        db.collection("redeemCoins").document(id).set(data);
        TestSupport.idle();
    }

    private DocumentSnapshot doc(String path) {
        // Splits at the last slash: "users/u1" gives collection "users" and document "u1".
        int slash = path.lastIndexOf('/');
        com.google.android.gms.tasks.Task<DocumentSnapshot> task = db.collection(path.substring(0, slash)).document(path.substring(slash + 1)).get();
        // The task completes as the main looper runs, so the looper is idled before the result is
        // read.
        TestSupport.idle();
        return task.getResult();
    }

    private List<DocumentSnapshot> query(String collection) {
        com.google.android.gms.tasks.Task<QuerySnapshot> task = db.collection(collection).get();
        TestSupport.idle();
        return task.getResult().getDocuments();
    }

    private boolean adsRemoved() {
        // The flag the remove-ads flow writes and the restore at start sets again.
        return app.getSharedPreferences("billing_prefs", 0).getBoolean("ads_removed", false);
    }

    /** Lets the rewarded ad play and the 5 s wheel animation run to its end. */
    private void spinWheel() {
        // 70 steps of 100 ms give 7 s of looper time, more than the 5 s animation.
        for (int i = 0; i < 70; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TestSupport.idle();
    }

    /** Taps the shop button of the rewards screen; returns the dialog's view. */
    private View openShop(RewardActivity activity) {
        TestSupport.idle();
        activity.findViewById(R.id.shopButton).performClick();
        layout();
        // The tag the shop dialog is shown under; the assertion fails at once if the click showed
        // nothing.
        TabbedDialogFragment dialog = (TabbedDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogFragmentRedemReward");
        assertNotNull(dialog);
        return dialog.requireView();
    }

    private RecyclerView historyList(AppCompatActivity activity) {
        // Searches every fragment of the activity's manager, because the history list sits inside
        // the tab's own fragment; throws if the tab was never created.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RedeemHistoryFragment) return f.requireView().findViewById(R.id.rv_redeem_list);
        }
        throw new AssertionError("no history tab");
    }

    private SettingsFragment settings() {
        // Settings are opened from a freshly started MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return TestSupport.openSettings(main);
    }

    private static void layout() {
        // 5 steps of 50 ms give 250 ms of looper time, so posted layout and binding work can run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
