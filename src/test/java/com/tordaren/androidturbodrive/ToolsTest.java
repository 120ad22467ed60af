/*
 * Robolectric tests that drive MainActivity through its scan screen, Tools dialogs and
 * favourite-games picker, and check what each shows and which intents or Firestore documents
 * result. Device state is faked before the activity starts: a sticky battery broadcast, StatFs
 * figures for /data, installed packages, launcher entries and network capabilities. setUp resets
 * the shared state through TestSupport.reset, then sets a default battery and storage that tests
 * override by calling the same helpers again. Background work is made to finish before each
 * assertion. The main looper is idled or advanced in fake time, executors are drained by waiting
 * on an empty task, and threads named "Ping" are joined.
 */
package com.tordaren.androidturbodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import com.stealthcopter.networktools.ping.PingStats;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.dispatch.DispatchTask;
import app.ui.BatteryDialogFragment;
import app.feed.BubbleView;
import app.ui.ConnectingDialogFragment;
import app.ui.DeviceInfoDialogFragment;
import app.ui.NetworkStatusDialog;
import app.ui.PingTimeListener;
import app.ui.ScanDialogFragment;
import app.ui.ScanFragment;
import app.ui.StorageUsageDialogFragment;
import app.ui.TabsFragment;
import app.util.ActivityUtils;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    /**
     * The application context; sticky broadcasts and the shadow PackageManager set up through it
     * are what the activity sees once started.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // reset runs first so the Firestore seed, sign-out, purchases and CDN/ping endpoints are
        // fresh. The defaults below can then be replaced per test.
        TestSupport.reset();
        // Defaults of 50% and 300 (30.0 °C) sit on the quiet side of the limits in scanThresholds,
        // where 21% and 399 already raise no warning.
        battery(50, 300);
        storage(50);
    }

    // ---- device inputs ----

    /** The sticky battery broadcast: level in percent, temperature in tenths of a degree. */
    private void battery(int level, int temperature) {
        // Sending another sticky broadcast with the same action replaces this one, so a test's own
        // battery() call wins over the default. With scale fixed at 100, level is the percent
        // directly, and voltage 4100 is what the dialog shows as "4.10 V".
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
                .putExtra("temperature", temperature).putExtra("voltage", 4100).putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC).putExtra("technology", "Li-ion")
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD));
    }

    /** 4 000 000 blocks of 4 KiB for /data, the given percent free. */
    private static void storage(int freePercent) {
        // The division runs before the multiplication: 4000000 / 100 = 40000, times 25 gives
        // 1000000 free blocks, with free and available set equal.
        int blocks = 4000000;
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks / 100 * freePercent, blocks / 100 * freePercent);
    }

    /**
     * Registers a package whose label comes from nonLocalizedLabel; a package is a social app or a
     * boot app only through the names or receivers each test adds.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        // Gives the package an icon so list rows that load application icons find one.
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(0xFF00FF00));
    }

    // ---- driving the app ----

    private static void advance(long millis) {
        // Runs main-looper tasks due within that much fake time; delayed posts, such as the scan's
        // staged steps, fire only when time is advanced this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the pings under way (their own threads), then runs what they posted. */
    private static void awaitPings() throws InterruptedException {
        // Only threads alive at this snapshot and named exactly "Ping" are joined; the idle
        // afterwards runs the results they posted to the main looper.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("Ping")) {
                thread.join();
            }
        }
        TestSupport.idle();
    }

    private static MainActivity startMain() {
        // setup() creates, starts, resumes and shows the activity; the idle then runs work it
        // posted while starting.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return main;
    }

    /**
     * On start the container holds the scan screen, which is why scan() and scanThresholds cast
     * this to ScanFragment.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void click(View view) {
        // Every click is followed by an idle so handlers and fragment transactions posted by the
        // tap have run before the next assertion.
        view.performClick();
        TestSupport.idle();
    }

    /** Taps the Scan button and lets the five checks run to the end. */
    private static ScanFragment scan(MainActivity main) throws Exception {
        // Assumes the activity is still on its first screen; after a tab change the cast would
        // fail.
        ScanFragment scan = (ScanFragment) shown(main);
        click(scan.scanButton);
        return finish(scan);
    }

    private static ScanFragment finish(ScanFragment scan) throws Exception {
        // A disabled scan button is the precondition that a scan is under way; finish() then lets
        // it run out.
        assertFalse(scan.scanButton.isEnabled());
        // 5000 ms of fake time lets the scan's delayed steps fire.
        advance(5000);
        // Awaiting an empty task submitted behind the scan's work acts as a barrier on the
        // executor. The apps-scanner test relies on the same pattern.
        scan.executor.submit(() -> { }).get();
        awaitPings();
        return scan;
    }

    private static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Tools tab, first page, then the row of one tool. */
    private static DialogFragment openTool(MainActivity main, int rowId, String tag) {
        // Opening the Tools tab replaces the container's fragment with TabsFragment, whose first
        // page holds the tool rows.
        click(main.findViewById(R.id.tabTools));
        TabsFragment tabs = (TabsFragment) shown(main);
        click(tabs.getView().findViewById(rowId));
        // The dialog is found by tag; a missing dialog comes back as null because the cast of null
        // succeeds.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * An exact 1080×1800 measure and layout makes RecyclerViews bind their rows, without which
     * findViewHolderForAdapterPosition returns null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1800);
    }

    /**
     * Idling lets the Firestore task complete on the main looper; getResult throws if the task is
     * still pending or failed.
     */
    private static <T> T await(Task<T> task) {
        TestSupport.idle();
        return task.getResult();
    }

    // ---- one test per tool ----

    @Test
    public void scanShowsAWarningPerProblemAndItsTapOpensTheTool() throws Exception {
        // 15% battery and an installed Instagram are the two problems, so stages 2 and 5 show and
        // the rest stay hidden.
        battery(15, 300);
        install("com.instagram.android", "Instagram");
        MainActivity main = startMain();
        ScanFragment scan = scan(main);

        assertFalse(visible(scan.stage1));
        assertTrue(visible(scan.stage2));
        assertFalse(visible(scan.stage3));
        assertFalse(visible(scan.stage4));
        assertTrue(visible(scan.stage5));
        assertTrue(scan.scanButton.isEnabled());
        assertEquals(main.getString(R.string.cleaner_tip), scan.titleText.getText().toString());
        assertFalse(visible(scan.loadingAnimation));

        click(scan.stage5);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ScannerDialog") instanceof ScanDialogFragment);

        // The banner carousel holds the active banners of config/smart_banner/banners; a tap opens the link.
        ViewPager2 banners = scan.getView().findViewById(R.id.banner_view_pager);
        // One page, the count of active banners in the seeded config/smart_banner/banners.
        assertEquals(1, banners.getAdapter().getItemCount());
        layout(banners);
        // A ViewPager2's first child is its internal RecyclerView, from which the page's view
        // holder is taken.
        click(((RecyclerView) banners.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView);
        // The started intent carries the banner's link as its data.
        assertEquals("https://example.com/turbo", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void appsScannerListsSocialAndBootApps() throws Exception {
        install("com.instagram.android", "Instagram");
        install("com.example.boot", "Boot App");
        // A receiver with a BOOT_COMPLETED filter makes com.example.boot a boot app without any
        // social name.
        ComponentName receiver = new ComponentName("com.example.boot", "com.example.boot.BootReceiver");
        shadowOf(context.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(context.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        MainActivity main = startMain();
        DeviceInfoDialogFragment system = (DeviceInfoDialogFragment) openTool(main, R.id.layoutSystem, "SystemDialog");
        click(system.getView().findViewById(R.id.open_apps_scanner_button));
        ScanDialogFragment apps = (ScanDialogFragment) main.getSupportFragmentManager().findFragmentByTag("ScannerDialog");

        // The save button's work runs on the executor and posts back; draining the executor and
        // then idling shows its single row.
        click(apps.saveButton);
        apps.executor.submit(() -> { }).get();
        TestSupport.idle();
        assertEquals(1, apps.resultList.getAdapter().getItemCount());
        assertFalse(visible(apps.progressBar));
        layout(apps.resultList);
        click(apps.resultList.findViewHolderForAdapterPosition(0).itemView);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The row's tap opens the app-details settings page addressed as package:<name>.
        assertEquals("package:com.instagram.android", details.getDataString());

        click(apps.scanButton);
        assertFalse(apps.scanButton.isEnabled());
        // After 300 ms of fake time the scan has been handed to the executor. Draining the
        // executor and then the main looper twice settles work passed back and forth between them.
        advance(300);
        apps.executor.submit(() -> { }).get();
        TestSupport.idle();
        apps.executor.submit(() -> { }).get();
        TestSupport.idle();
        assertEquals(1, apps.adapter.apps.size());
        assertTrue(apps.scanButton.isEnabled());
        assertTrue(apps.cancelButton.isEnabled());

        // Closed while its scan still waits for the loading thread: the loading ends without an
        // uncaught exception (which would crash the app), so that thread is still the executor's.
        Thread loader = apps.executor.submit(Thread::currentThread).get();
        // The latch task holds the executor, so the scan queued by the next click waits behind it
        // until countDown.
        CountDownLatch busy = new CountDownLatch(1);
        apps.executor.submit(() -> {
            busy.await();
            return null;
        });
        click(apps.scanButton);
        advance(300);
        // The dialog is closed while its scan is still queued; 1000 ms later it is no longer
        // added.
        click(apps.getView().findViewById(R.id.close_dialog));
        advance(1000);
        assertFalse(apps.isAdded());
        busy.countDown();
        apps.executor.submit(() -> { }).get();
        TestSupport.idle();
        assertEquals(loader, apps.executor.submit(Thread::currentThread).get());
    }

    @Test
    public void batteryDialogShowsTheLiveBattery() {
        // 64% and 315 tenths of a degree appear as "64%" and "31.5°C"; the fields are named as
        // they stand, not by what they show.
        battery(64, 315);
        MainActivity main = startMain();
        DeviceInfoDialogFragment system = (DeviceInfoDialogFragment) openTool(main, R.id.layoutSystem, "SystemDialog");
        click(system.getView().findViewById(R.id.open_battery_button));
        BatteryDialogFragment dialog = (BatteryDialogFragment) main.getSupportFragmentManager().findFragmentByTag("BatteryDialog");

        assertEquals("64%", dialog.healthText.getText().toString());
        assertEquals("31.5°C", dialog.chargerText.getText().toString());
        assertEquals("4.10 V", dialog.percentText.getText().toString());
        assertEquals("Li-ion", dialog.typeText.getText().toString());
        assertTrue(dialog.statusText.getText().toString().startsWith(main.getString(R.string.battery_status_charging)));
    }

    @Test
    public void storageDialogShowsTotalFreeUsedAndItsButtonsWork() {
        // 25% free of 4000000 blocks of 4 KiB: total 16384000000 bytes is 15.26 GiB, free
        // 4096000000 bytes is 3.81 GiB, and the difference is 11.44, all shown with a "GB" suffix.
        storage(25);
        MainActivity main = startMain();
        StorageUsageDialogFragment dialog = (StorageUsageDialogFragment) openTool(main, R.id.layoutStorageUsage, "StorageDialog");
        View root = dialog.getView();
        assertEquals("15.26 GB", text(root, R.id.total_storage_value));
        assertEquals("3.81 GB", text(root, R.id.free_storage_value));
        assertEquals("11.44 GB", text(root, R.id.used_storage_value));

        click(root.findViewById(R.id.internal_storage));
        assertEquals("android.settings.INTERNAL_STORAGE_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        // The analyse button swaps the storage dialog for the device-info fragment in the main
        // container.
        click(root.findViewById(R.id.analyze_some_button));
        assertTrue(shown(main) instanceof DeviceInfoDialogFragment);
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("StorageDialog"));
    }

    @Test
    public void systemInfoDialogShowsTheDevice() {
        // The renderer name is read from this preference key. commit() writes it synchronously
        // before the activity starts.
        ActivityUtils.preferences.edit().putString("GPU_RENDERER", "Test GPU").commit();
        MainActivity main = startMain();
        DeviceInfoDialogFragment dialog = (DeviceInfoDialogFragment) openTool(main, R.id.layoutSystem, "SystemDialog");
        View root = dialog.getView();
        assertEquals(android.os.Build.MODEL, text(root, R.id.device_model_value));
        assertEquals("Test GPU", dialog.gpuText.getText().toString());
        assertFalse(text(root, R.id.total_memory_value).isEmpty());
    }

    @Test
    public void networkDialogShowsConnectionAndPing() throws Exception {
        // The active network is marked as Wi-Fi so the dialog's status reads "WiFi".
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        MainActivity main = startMain();
        NetworkStatusDialog dialog = (NetworkStatusDialog) openTool(main, R.id.layoutConnectivity, "ConnectivityDialog");
        assertEquals("WiFi", dialog.statusText.getText().toString());

        // After a second of fake time the ping to the loopback host set in TestSupport.reset has
        // started. Its thread is joined before checking the "avg ms (min-max)" format.
        advance(1000);
        awaitPings();
        assertTrue(dialog.pingText.getText().toString().matches("\\d+ ms \\(\\d+-\\d+\\)"));
        assertFalse(dialog.ipText.getText().toString().isEmpty());

        click(dialog.getView().findViewById(R.id.lte_lock_button));
        assertEquals(LTELockActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reactionTestTimesTenBubbles() {
        // Each of the ten rounds advances time in 100 ms steps, up to 40 steps (4 s), until the
        // counter moves off the round number. It then taps the newest bubble, the last BubbleView
        // child, 300 ms later.
        MainActivity main = startMain();
        ConnectingDialogFragment dialog = (ConnectingDialogFragment) openTool(main, R.id.layoutReaction, "ReactionDialog");
        layout(dialog.getView());
        click(dialog.actionButton);
        for (int round = 0; round < 10; round++) {
            for (int wait = 0; wait < 40 && dialog.counter == round; wait++) {
                advance(100);
            }
            List<BubbleView> shownBubbles = bubbles(dialog);
            BubbleView bubble = shownBubbles.get(shownBubbles.size() - 1);
            advance(300);
            click(bubble);
        }
        assertTrue(dialog.finished);
        // The taps are timed by the wall clock, so only the form of the result is fixed here.
        assertTrue(dialog.titleText.getText().toString().matches(main.getString(R.string.reaction_average) + " \\d+ ms"));
        assertTrue(dialog.subtitleText.getText().toString().startsWith(main.getString(R.string.reaction_rating) + " "));
        assertEquals(main.getString(R.string.reaction_restart), dialog.actionButton.getText().toString());
    }

    /**
     * Collects only BubbleView children of the container, in child order, so the last one is the
     * most recently added.
     */
    private static List<BubbleView> bubbles(ConnectingDialogFragment dialog) {
        List<BubbleView> found = new ArrayList<>();
        for (int i = 0; i < dialog.container.getChildCount(); i++) {
            if (dialog.container.getChildAt(i) instanceof BubbleView) {
                found.add((BubbleView) dialog.container.getChildAt(i));
            }
        }
        return found;
    }

    @Test
    public void favouriteGamesPickerSavesTheChoice() throws Exception {
        // A MAIN/LAUNCHER resolve entry is what puts the game in the picker's list.
        launcher("com.example.game", "Game One");
        TestSupport.signIn("u1", "Ann");
        InstalledAppActivity picker = openPicker();
        tick(picker, 0);
        click(picker.findViewById(R.id.save_button));

        // The choice is stored locally as a JSON array of package names and written to
        // users/u1/favoriteGames with package name, label and a timestamp.
        assertEquals("[\"com.example.game\"]", ActivityUtils.preferences.getString("FAVORITE_APP", null));
        assertTrue(picker.isFinishing());
        QuerySnapshot games = await(FirebaseFirestore.getInstance().collection("users").document("u1").collection("favoriteGames").get());
        assertEquals(1, games.size());
        DocumentSnapshot game = games.getDocuments().get(0);
        assertEquals("com.example.game", game.getString("packageName"));
        assertEquals("Game One", game.getString("gameName"));
        assertNotNull(game.get("addedAt"));
    }

    /**
     * Adds a launcher activity named <package>.Main whose label is the game name stored with the
     * favourite.
     */
    private void launcher(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /** Home tab, then its favourite-games button. */
    private static InstalledAppActivity openPicker() {
        // Robolectric records the started intent instead of starting the activity, so the picker
        // is built from that intent.
        MainActivity main = startMain();
        click(main.findViewById(R.id.tabHome));
        click(main.findViewById(R.id.manageFreezeButton));
        Intent started = shadowOf(main).getNextStartedActivity();
        InstalledAppActivity picker = Robolectric.buildActivity(InstalledAppActivity.class, started).setup().get();
        layout(picker.findViewById(R.id.installed_app_list));
        return picker;
    }

    /**
     * Taps the check box inside the row at the given adapter position; the list must have been
     * laid out first.
     */
    private static void tick(InstalledAppActivity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.installed_app_list);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.installed_app_check));
    }

    // ---- rules ----

    @Test
    public void scanThresholds() throws Exception {
        // 20% battery, 400 (40.0 °C), 20% free and an installed Snapchat together show stages 2 to
        // 5.
        battery(20, 400);
        storage(20);
        install("com.snapchat.android", "Snapchat");
        ScanFragment scan = scan(startMain());
        View[] stages = {scan.stage2, scan.stage3, scan.stage4, scan.stage5};
        for (int i = 0; i < stages.length; i++) {
            assertTrue("stage" + (i + 2), visible(stages[i]));
        }

        shadowOf(context.getPackageManager()).deletePackage("com.snapchat.android");
        // One step to the other side of each limit (21%, 399, 21% free, no social app) shows none
        // of the five stages.
        battery(21, 399);
        storage(21);
        // This time the scan starts by itself (auto-scan setting).
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("auto_scan_pref", true).commit();
        // With auto_scan_pref set, the new activity starts its scan on its own, so finish() is
        // called without a tap.
        scan = finish((ScanFragment) shown(startMain()));
        stages = new View[]{scan.stage1, scan.stage2, scan.stage3, scan.stage4, scan.stage5};
        for (int i = 0; i < stages.length; i++) {
            assertFalse("stage" + (i + 1), visible(stages[i]));
        }

        // Ping: the scan's listener gets the figures of five pings; no answer gives no fastest time (-1).
        PingTimeListener ping = new PingTimeListener(scan);
        // Figures of 99.9 at most keep stage 1 hidden, while all-lost pings with -1 times show it.
        ping.onFinished(new PingStats(0, 99.9f, 90f, 110f));
        TestSupport.idle();
        assertFalse(visible(scan.stage1));
        ping.onFinished(new PingStats(5, 0, -1, -1));
        TestSupport.idle();
        assertTrue(visible(scan.stage1));
        // Stage 1 is hidden again so the 100 case is seen to show it by itself.
        scan.stage1.setVisibility(View.GONE);
        ping.onFinished(new PingStats(0, 100f, 100f, 100f));
        TestSupport.idle();
        assertTrue(visible(scan.stage1));
    }

    @Test
    public void reactionRatingBands() {
        MainActivity main = startMain();
        ConnectingDialogFragment dialog = (ConnectingDialogFragment) openTool(main, R.id.layoutReaction, "ReactionDialog");
        layout(dialog.getView());
        Map<Long, Integer> bands = new HashMap<>();
        bands.put(1999L, R.string.reaction_fast);
        bands.put(2000L, R.string.reaction_medium);
        bands.put(3999L, R.string.reaction_medium);
        bands.put(4000L, R.string.reaction_slow);
        for (Map.Entry<Long, Integer> band : bands.entrySet()) {
            // Each band resets finished and counter to 9, so the HashMap's unspecified order does
            // not matter. Running DispatchTask for index 9 ends the test with startTime as the
            // only input.
            dialog.finished = false;
            dialog.counter = 9;
            dialog.startTime = band.getKey();
            new DispatchTask(dialog, 9).run();
            // startTime 1999 rates fast, 2000 and 3999 medium, and 4000 slow, so the bands split
            // at 2000 and 4000.
            assertEquals(main.getString(R.string.reaction_rating) + " " + main.getString(band.getValue()), dialog.subtitleText.getText().toString());
        }
        // Restart drops the previous total.
        click(dialog.actionButton);
        // After the restart tap only counter is set back to 9, and the result reads 0 ms because
        // the earlier total was cleared.
        dialog.counter = 9;
        new DispatchTask(dialog, 9).run();
        assertEquals(main.getString(R.string.reaction_average) + " 0 ms", dialog.titleText.getText().toString());
    }

    @Test
    public void pickerSyncDeletesGamesTakenOffTheList() throws Exception {
        launcher("com.example.game", "Game One");
        launcher("com.example.old", "Old Game");
        // Both games start as favourites locally, and the old one also exists as a Firestore
        // document that the save must remove.
        ActivityUtils.putString("FAVORITE_APP", new JSONArray().put("com.example.game").put("com.example.old").toString());
        TestSupport.signIn("u1", "Ann");
        Map<String, Object> old = new HashMap<>();
        old.put("packageName", "com.example.old");
        await(FirebaseFirestore.getInstance().collection("users").document("u1").collection("favoriteGames").document("com.example.old").set(old));

        InstalledAppActivity picker = openPicker();
        // Toggling row 1 off leaves one favourite; after saving, the remote collection holds only
        // com.example.game, so the sync deleted the other document.
        tick(picker, 1);
        click(picker.findViewById(R.id.save_button));

        QuerySnapshot games = await(FirebaseFirestore.getInstance().collection("users").document("u1").collection("favoriteGames").get());
        assertEquals(1, games.size());
        assertEquals("com.example.game", games.getDocuments().get(0).getString("packageName"));
    }
}
