/*
 * Robolectric tests drive the floating HUD, the side panel, the edge border and the push message
 * service through their dialogs and views, then check window attachment, saved preferences,
 * system-service shadows and toasts. User-flow tests press a dialog's button, take the intent it
 * sent and build the named service from that intent, as the system would. Rule tests build each
 * service directly and poke single controls. Time moves only when a test steps the main looper in
 * 16 ms frames, and work on other threads is awaited by polling with short sleeps. tearDown
 * restores the two Robolectric globals that setUp and the FPS test change.
 */
package com.tordaren.androidturbodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;
import com.tordaren.androidturbodrive.service.FloatingBorderService;
import com.tordaren.androidturbodrive.service.FloatingViewService;
import com.tordaren.androidturbodrive.service.MyFirebaseMessagingService;
import com.tordaren.androidturbodrive.service.PanelService;
import com.tordaren.androidturbodrive.util.GradientBorderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.BorderSettingsDialog;
import app.ui.FloatingServiceDialogFragment;
import app.ui.PanelDialogFragment;
import app.util.ActivityUtils;

/** The HUD, the side panel, the edge border and push notifications, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
    /**
     * The application whose shadows (package manager, activity, audio and notification managers,
     * started intents) every assertion reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A live activity whose fragment manager hosts each dialog under test; it is rebuilt before
     * every test.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        // Runs before any view or service is built, so each test starts from the shared support
        // state rather than the previous test's leftovers.
        TestSupport.reset();
        // The HUD's slide-in crashes Robolectric's legacy animation shadow; real animations run.
        ShadowView.setUseRealViewAnimations(true);
        // Makes the shadow settings report the overlay permission as granted, so the dialogs and
        // services find it allowed.
        ShadowSettings.setCanDrawOverlays(true);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Both settings outlive the test in Robolectric; the other classes' tests rely on the defaults. */
    @After
    public void tearDown() {
        ShadowView.setUseRealViewAnimations(false);
        ShadowChoreographer.setPaused(false);
    }

    // ---- what the user does ----

    @Test
    @Config(instrumentedPackages = {"app.overlays", "com.tordaren.androidturbodrive.service"}) // FPS then reads the looper clock
    public void hudFromItsDialogShowsStatsBoostsCrosshairDndCollapseAndCloses() throws Exception {
        // Turns on the FPS counter before the HUD is created, so it is already on when the service
        // reads its preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("fps_pref", true).commit();
        ShadowChoreographer.setPaused(true); // frames only as the clock is advanced, not on each idle
        // Installs a launchable app; the RAM boost later asserts this package as the one whose
        // background processes were killed.
        install("com.game.one", "Game One");
        // A sticky battery intent stands in for the system's; temperature is in tenths of a
        // degree, so 355 is 35.5 and the stat text is expected to start with "80% 35".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("temperature", 355));
        View dialog = show(new FloatingServiceDialogFragment());
        TextView button = dialog.findViewById(R.id.floating_service_button);
        // The button both starts the service and switches its own label to the stop text, which
        // the next line checks.
        button.performClick();
        assertEquals(app.getString(R.string.stop_floating), button.getText().toString());
        // Only the intent has been recorded so far; this creates and starts the service so its
        // views exist.
        FloatingViewService hud = startedService(FloatingViewService.class);

        assertTrue(attached(hud.hudView));
        // Lets the first stats update post its text before the RAM and battery labels are read.
        TestSupport.idle();
        assertTrue(((TextView) hud.hudView.findViewById(R.id.hud_stat_one)).getText().toString().matches("RAM \\d+%"));
        assertTrue(((TextView) hud.hudView.findViewById(R.id.hud_stat_two)).getText().toString().startsWith("80% 35"));
        // Runs just over a second of 16 ms frames (68 full steps plus 12 ms), so the FPS label has
        // had at least one update.
        idleFor(1100);
        assertTrue(hud.fpsText.getText().toString().matches("\\d+ FPS"));

        View boost = hud.hudView.findViewById(R.id.hud_ram_boost);
        boost.performClick();
        // The button is disabled as soon as it is clicked and re-enabled only when the boost
        // finishes, so its enabled state is the completion signal.
        assertFalse(boost.isEnabled());
        assertEquals(app.getString(R.string.ram_boost_started), ShadowToast.getTextOfLatestToast());
        // Each round sleeps 10 ms for the worker thread, then advances the looper so results it
        // posted to the main thread run; it gives up after 500 rounds and the assertion below then
        // fails.
        for (int i = 0; i < 500 && !boost.isEnabled(); i++) { // the boost runs on its own thread
            Thread.sleep(10);
            idleFor(16);
        }
        assertTrue(boost.isEnabled());
        // The activity manager shadow records the package last passed to killBackgroundProcesses,
        // here the one installed game.
        assertEquals("com.game.one", shadowOf((ActivityManager) app.getSystemService("activity")).getBackgroundPackage());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("MB RAM freed"));

        AudioManager audio = (AudioManager) app.getSystemService("audio");
        // A known starting volume lets the test see that the volume is 7 again once the audio
        // boost has finished.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        hud.hudView.findViewById(R.id.hud_audio_boost).performClick();
        // Waits, up to 500 sleeps of 10 ms, for both the effects flag and the restored volume,
        // since the audio boost completes off the clicked thread.
        for (int i = 0; i < 500 && !(hud.effectsActive && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 7); i++) {
            Thread.sleep(10);
        }
        assertTrue(hud.effectsActive);
        assertTrue(hud.equalizer.getEnabled());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // One click attaches two windows, the crosshair and its menu, and both are checked.
        hud.hudView.findViewById(R.id.hud_crosshair).performClick();
        assertTrue(attached(hud.crosshairView));
        assertTrue(attached(hud.crosshairMenu));

        // Without policy access the DND toggle only shows a toast (see the DND rule test), so
        // access is granted first.
        shadowOf((NotificationManager) app.getSystemService("notification")).setNotificationPolicyAccessGranted(true);
        hud.dndIcon.performClick();
        // 3 is INTERRUPTION_FILTER_NONE, the same state the DND rule test reaches with the named
        // constant.
        assertEquals(3, ((NotificationManager) app.getSystemService("notification")).getCurrentInterruptionFilter());

        View content = hud.hudView.findViewById(R.id.hud_content);
        // A tap is a down and up at the same X, so the handle reads it as a tap rather than a
        // drag.
        tap(hud.hudView.findViewById(R.id.hud_handle));
        // Lets the collapse animation finish before content visibility is checked; expanding, by
        // contrast, is checked at once.
        idleFor(300);
        assertEquals(View.GONE, content.getVisibility());
        tap(hud.hudView.findViewById(R.id.hud_handle));
        assertEquals(View.VISIBLE, content.getVisibility());

        // Closing animates first, so the stop is checked only after 400 ms of frames.
        hud.hudView.findViewById(R.id.hud_close).performClick();
        idleFor(400);
        // Robolectric only records stopSelf and does not destroy the service, so onDestroy is
        // called by hand below.
        assertTrue(shadowOf(hud).isStoppedBySelf());

        // The stopped service is destroyed: the open crosshair menu, the audio effects and the handle's colour cycle end with it.
        GradientDrawable handle = (GradientDrawable) hud.hudView.findViewById(R.id.hud_handle).getBackground();
        hud.onDestroy();
        assertFalse(attached(hud.crosshairMenu));
        // A released AudioEffect throws IllegalStateException from getEnabled, so the throw shows
        // each effect was released on destroy.
        for (AudioEffect effect : new AudioEffect[]{hud.bassBoost, hud.virtualizer, hud.loudnessEnhancer}) {
            assertThrows(IllegalStateException.class, effect::getEnabled); // released
        }
        // The handle's colour is sampled after destroy and again after 500 ms; equal values mean
        // the cycle no longer changes it.
        int colour = handle.getColor().getDefaultColor();
        idleFor(500);
        assertEquals(colour, handle.getColor().getDefaultColor());
    }

    @Test
    public void panelFromItsDialogOpensFavouritesStatsAndLaunches() {
        // Two installed games; the favourites list below adds a third package that is never
        // installed.
        install("com.game.one", "Game One");
        install("com.game.two", "Game Two");
        // Favourites are stored as a JSON array string; the uninstalled "com.gone" entry is
        // expected to be dropped, leaving two items in the list.
        ActivityUtils.preferences.edit().putString("FAVORITE_APP", "[\"com.game.one\",\"com.game.two\",\"com.gone\"]").commit();
        View dialog = show(new PanelDialogFragment());
        TextView button = dialog.findViewById(R.id.update_button);
        button.performClick();
        assertEquals(app.getString(R.string.stop_panel), button.getText().toString());
        PanelService panel = startedService(PanelService.class);
        assertTrue(attached(panel.panelView));

        // A 100 pixel leftward swipe on the handle, well past the 50 pixel threshold, opens the
        // menu.
        swipe(panel.panelView.findViewById(R.id.panel_handle), 300, 200);
        assertTrue(attached(panel.menuLayout));
        assertEquals(2, ((RecyclerView) panel.menuLayout.findViewById(R.id.panel_app_list)).getAdapter().getItemCount());
        // Before any selection the panel is expected to show the second favourite.
        assertEquals("com.game.two", panel.panelTag);
        assertNotNull(panel.panelIcon.getDrawable());
        ((RecyclerView) panel.menuLayout.findViewById(R.id.panel_app_list)).getChildAt(0).findViewById(R.id.app_item_icon).performClick();
        // Clicking the first list icon switches the chosen app to that package.
        assertEquals("com.game.one", panel.panelTag);
        // Gives the panel's periodic RAM text a second of frames to appear.
        idleFor(1000);
        assertTrue(((TextView) panel.menuLayout.findViewById(R.id.panel_ram_text)).getText().toString().startsWith("RAM "));

        panel.menuLayout.findViewById(R.id.panel_launch_button).performClick();
        // The launch uses the chosen package's launcher activity, which install registered.
        assertEquals("com.game.one", shadowOf(app).getNextStartedActivity().getPackage());
        // Once the chosen app is uninstalled, the button launches nothing.
        shadowOf(app.getPackageManager()).deletePackage("com.game.one");
        // With the package deleted the launcher lookup finds nothing and no activity start is
        // recorded.
        panel.menuLayout.findViewById(R.id.panel_launch_button).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void borderSettingsAreSavedSentToTheServiceAndReadBack() {
        // Each control below writes to preferences at once and updates the preview, before any
        // service exists.
        View dialog = show(new BorderSettingsDialog());
        dialog.findViewById(R.id.widthUpButton).performClick();
        dialog.findViewById(R.id.radiusDownButton).performClick();
        dialog.findViewById(R.id.modeLayoutB).performClick();
        ((CheckBox) dialog.findViewById(R.id.cb_notch_enable)).setChecked(false);
        GradientBorderView preview = dialog.findViewById(R.id.borderView);
        // Mode layout B maps to mode 1; one radius step down from the dialog's starting value
        // gives 49 and one width step up gives 4.
        assertEquals(1, preview.getBorderMode());
        assertEquals(49f, preview.getCornerRadius(), 0f);
        assertEquals(4, ActivityUtils.preferences.getInt("BORDER_WIDTH", 0));
        assertEquals(49, ActivityUtils.preferences.getInt("CORNER_RADIUS", 0));
        assertEquals(1, ActivityUtils.preferences.getInt("BORDER_MODE", 0));
        assertFalse(ActivityUtils.preferences.getBoolean("NOTCH_ENABLE", true));

        // The same button starts the service and then reads as the clear action.
        TextView button = dialog.findViewById(R.id.serviceButton);
        button.performClick();
        assertEquals(app.getString(R.string.border_clear), button.getText().toString());
        FloatingBorderService border = startedService(FloatingBorderService.class);
        assertTrue(attached(border.borderFrame));
        // The service draws through a GradientBorderView as the frame's first child, so its values
        // show what the intent carried.
        GradientBorderView drawn = (GradientBorderView) border.borderFrame.getChildAt(0);
        assertEquals(1, drawn.getBorderMode());
        assertEquals(49f, drawn.getCornerRadius(), 0f);
        assertEquals(4, border.borderWidth);
        assertFalse(drawn.notchBorderEnabled);
        // A second start replaces the border on screen.
        FrameLayout first = border.borderFrame;
        // startId 2 mimics a second start; the old frame must be detached and a new one attached.
        border.onStartCommand(new Intent().putExtra("border_width", 6), 0, 2);
        assertFalse(attached(first));
        assertTrue(attached(border.borderFrame));

        // The dialog decides whether the border is running from the activity manager's service
        // list, so a matching entry is faked here.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FloatingBorderService.class);
        shadowOf((ActivityManager) app.getSystemService("activity")).setServices(Collections.singletonList(running));
        // A fresh dialog must read the saved width, radius and notch values back, and offer the
        // clear action because the service now appears running.
        View again = show(new BorderSettingsDialog());
        assertEquals("4", ((TextView) again.findViewById(R.id.widthLabel)).getText().toString());
        assertEquals("49", ((TextView) again.findViewById(R.id.radiusLabel)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_notch_enable)).isChecked());
        TextView stop = again.findViewById(R.id.serviceButton);
        assertEquals(app.getString(R.string.border_clear), stop.getText().toString());
        // Pressing clear while running sends a stopService for the border service.
        stop.performClick();
        assertEquals(FloatingBorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void commentAndLikeMessagesPostNotificationsThatOpenMainActivity() throws Exception {
        // Created without an intent; each message is passed straight to onMessageReceived.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message("NEW_COMMENT")));
        Thread.sleep(2); // the notification id is the time in ms
        service.onMessageReceived(new RemoteMessage(message("NEW_LIKE")));
        // A type other than comment or like posts nothing, which the count of two checks.
        service.onMessageReceived(new RemoteMessage(message("OTHER")));

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
        assertEquals(2, posted.size());
        java.util.Set<String> texts = new java.util.HashSet<>();
        for (Notification n : posted) {
            texts.add(shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
        }
        assertTrue(texts.contains("Komentar baru: Rina mengomentari postinganmu"));
        assertTrue(texts.contains("Suka baru: Rina menyukai postinganmu"));
        // Only the first notification's intent is checked; it must open MainActivity.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        // A signed-in start stores this install's push token in users/{uid} once.
        TestSupport.signIn("u1", "Rina");
        // The user document exists before MainActivity starts, so the token is written into an
        // existing document.
        FirebaseFirestore.getInstance().collection("users").document("u1").set(Collections.singletonMap("userName", "Rina"));
        List<Object> tokens = new ArrayList<>();
        // Records the fcmToken field from every snapshot of the users collection, starting with
        // the one taken before any token is written.
        FirebaseFirestore.getInstance().collection("users").addSnapshotListener((users, e) -> tokens.add(users.getDocuments().get(0).get("fcmToken")));
        // The first start stores the token.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        // The second start must not write again; exactly two snapshots (the initial one and the
        // token write) show one store.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        // tokens.get(0) is the document before the write; the second entry carries the stored
        // token.
        assertEquals(2, tokens.size());
        assertNotNull(tokens.get(1));
    }

    // ---- rules ----

    @Test
    public void borderWidthAndRadiusStopAtTheirLimits() {
        // Starts width at its maximum (50) and radius at its minimum (0), then pushes each one
        // step further.
        ActivityUtils.preferences.edit().putInt("BORDER_WIDTH", 50).putInt("CORNER_RADIUS", 0).commit();
        View dialog = show(new BorderSettingsDialog());
        // Labels stay at 50 and 0, so the steps were refused at the limits.
        dialog.findViewById(R.id.widthUpButton).performClick();
        dialog.findViewById(R.id.radiusDownButton).performClick();
        assertEquals("50", ((TextView) dialog.findViewById(R.id.widthLabel)).getText().toString());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.radiusLabel)).getText().toString());

        // Now width at its minimum (1) and radius at its maximum (300); a new dialog reads these
        // saved values.
        ActivityUtils.preferences.edit().putInt("BORDER_WIDTH", 1).putInt("CORNER_RADIUS", 300).commit();
        dialog = show(new BorderSettingsDialog());
        // Stepping past each limit again changes neither the labels nor the saved preferences.
        dialog.findViewById(R.id.widthDownButton).performClick();
        dialog.findViewById(R.id.radiusUpButton).performClick();
        assertEquals("1", ((TextView) dialog.findViewById(R.id.widthLabel)).getText().toString());
        assertEquals("300", ((TextView) dialog.findViewById(R.id.radiusLabel)).getText().toString());
        assertEquals(1, ActivityUtils.preferences.getInt("BORDER_WIDTH", 0));
        assertEquals(300, ActivityUtils.preferences.getInt("CORNER_RADIUS", 0));
    }

    @Test
    public void crosshairMovesInFivePixelStepsAndKeepsItsPositionAndIcon() {
        // Built directly, with no dialog or intent, since only the crosshair controls are
        // exercised.
        FloatingViewService hud = Robolectric.buildService(FloatingViewService.class).create().get();
        hud.hudView.findViewById(R.id.hud_crosshair).performClick();
        int x = hud.hudParams.x;
        int y = hud.hudParams.y;
        // Up, up, right, down, left, left: net one step up and one step left, so at 5 pixels a
        // step both x and y end 5 lower.
        hud.crosshairMenu.findViewById(R.id.crosshair_up).performClick();
        hud.crosshairMenu.findViewById(R.id.crosshair_up).performClick();
        hud.crosshairMenu.findViewById(R.id.crosshair_right).performClick();
        hud.crosshairMenu.findViewById(R.id.crosshair_down).performClick();
        hud.crosshairMenu.findViewById(R.id.crosshair_left).performClick();
        hud.crosshairMenu.findViewById(R.id.crosshair_left).performClick();
        assertEquals(x - 5, hud.hudParams.x);
        assertEquals(y - 5, hud.hudParams.y);
        // Every move is saved under pos_x and pos_y in crosshair_prefs, so position survives
        // closing the crosshair.
        SharedPreferences saved = app.getSharedPreferences("crosshair_prefs", 0);
        assertEquals(x - 5, saved.getInt("pos_x", 0));
        assertEquals(y - 5, saved.getInt("pos_y", 0));

        RecyclerView icons = hud.crosshairMenu.findViewById(R.id.crosshair_list);
        // Lets the RecyclerView lay out its items so child 6 exists.
        TestSupport.idle();
        // Picking the seventh icon saves its drawable resource id from iconIds under res_id.
        icons.getChildAt(6).performClick();
        assertEquals(hud.iconIds.get(6).intValue(), saved.getInt("res_id", 0));

        // Closing the menu clears its field but leaves the crosshair itself on screen.
        hud.crosshairMenu.findViewById(R.id.crosshair_close).performClick();
        assertNull(hud.crosshairMenu);
        assertTrue(attached(hud.crosshairView));
        // The crosshair button toggles: with the crosshair shown this click removes it and nulls
        // the field.
        hud.hudView.findViewById(R.id.hud_crosshair).performClick();
        assertNull(hud.crosshairView);
        // Reopening restores the saved offset and icon resource rather than defaults.
        hud.hudView.findViewById(R.id.hud_crosshair).performClick();
        assertEquals(x - 5, hud.hudParams.x);
        assertEquals(y - 5, hud.hudParams.y);
        assertEquals(hud.iconIds.get(6).intValue(), shadowOf(hud.crosshairView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void panelOpensOnlyOnALeftSwipeOfMoreThan50PixelsAndClosesOnARightSwipe() {
        // Built directly; the swipes below are dispatched straight to the handle and menu views.
        PanelService panel = Robolectric.buildService(PanelService.class).create().get();
        View handle = panel.panelView.findViewById(R.id.panel_handle);
        // Moving 300 to 250 is exactly 50 pixels left, which must not open the menu.
        swipe(handle, 300, 250);
        assertNull(panel.menuLayout);
        // 300 to 249 is 51 pixels, just past the threshold, so the menu opens and touchActive is
        // set.
        swipe(handle, 300, 249);
        assertTrue(panel.touchActive);
        assertEquals(View.VISIBLE, panel.menuLayout.getVisibility());

        // A 50 pixel rightward swipe on the open menu keeps it open.
        swipe(panel.menuLayout, 300, 350);
        assertTrue(panel.touchActive);
        // 51 pixels to the right closes it: touchActive clears at once, and visibility follows the
        // hide animation.
        swipe(panel.menuLayout, 300, 351);
        assertFalse(panel.touchActive);
        // The hide animation needs these frames before the menu reads GONE.
        idleFor(400);
        assertEquals(View.GONE, panel.menuLayout.getVisibility());
        // With no favourite games the launch button launches nothing.
        panel.menuLayout.findViewById(R.id.panel_launch_button).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void dndToggleNeedsPolicyAccessAndFlipsBetweenNoneAndAll() {
        // A fresh HUD, so the DND state starts from the notification manager's default filter
        // (ALL).
        FloatingViewService hud = Robolectric.buildService(FloatingViewService.class).create().get();
        NotificationManager nm = (NotificationManager) app.getSystemService("notification");
        // Without policy access the click only shows the permission toast and leaves the filter
        // unchanged.
        hud.dndIcon.performClick();
        assertEquals(app.getString(R.string.dnd_permission_needed), ShadowToast.getTextOfLatestToast());
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, nm.getCurrentInterruptionFilter());

        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        hud.dndIcon.performClick();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_NONE, nm.getCurrentInterruptionFilter());
        // With access, each click flips between NONE and ALL.
        hud.dndIcon.performClick();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, nm.getCurrentInterruptionFilter());

        // Priority-only Do Not Disturb, set in the system settings, shows as on and the tap turns it off.
        nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        // The icon's tint is set when the service is created, so a new service is built to read
        // the PRIORITY state.
        hud = Robolectric.buildService(FloatingViewService.class).create().get();
        // Green tint marks DND as on; PRIORITY counts as on, and the next click turns it off to
        // ALL rather than to NONE.
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.ad_ready_green), PorterDuff.Mode.SRC_ATOP), hud.dndIcon.getColorFilter());
        hud.dndIcon.performClick();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, nm.getCurrentInterruptionFilter());
    }

    // ---- helpers ----

    private View show(DialogFragment dialog) {
        // Shows the dialog on the host activity, runs the pending fragment transaction, then
        // returns the dialog's root view.
        dialog.show(host.getSupportFragmentManager(), null);
        TestSupport.idle();
        return dialog.requireView();
    }

    /** The service the dialog asked for, created and started with that intent as the system would. */
    @SuppressWarnings("unchecked")
    private <T extends android.app.Service> T startedService(Class<T> type) {
        // The dialog only recorded the intent; the class name check fails fast if another service
        // was asked for.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // flags 0 and startId 1, as for a first start; the idle lets posted setup work run.
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        TestSupport.idle();
        return service;
    }

    /**
     * Registers the package, a label, an icon and a launcher activity, so the code under test can
     * list, label and launch it.
     */
    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Any non-null drawable will do; the colour is just the label length, for example 8 for
        // "Game One".
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(label.length()));
        // A launcher query for the package resolves to the activity pkg + ".Main"; without it no
        // launch intent exists and nothing would start.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
    }

    /**
     * The data map of a push message; only the type changes between calls, while the sender fields
     * stay the same.
     */
    private static Bundle message(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("postId", "p1");
        bundle.putString("fromUserId", "u2");
        bundle.putString("fromUsername", "Rina");
        return bundle;
    }

    /**
     * Same X at down and up, so zero movement.
     */
    private static void tap(View view) {
        swipe(view, 100, 100);
    }

    /**
     * A bare down and up 50 ms apart at y 10, with no move events, so only the X change between
     * the two events decides the gesture.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Events are dispatched straight to the view, bypassing window touch routing.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** Added to the window manager: attached once the main looper runs the first traversal (next frame). */
    private static boolean attached(View view) {
        // 20 ms covers one 16 ms frame plus a 4 ms step, enough for the first traversal after an
        // add.
        idleFor(20);
        return view.isAttachedToWindow();
    }

    /** Advances the clock frame by frame (16 ms steps), so animations see every frame. */
    private static void idleFor(long ms) {
        // Steps of 16 ms with a shorter final step, for example 20 ms runs as 16 then 4, so the
        // total equals ms exactly.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }
}
