package com.tordaren.androidturbodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tordaren.androidturbodrive.util.GpuCheckActivity;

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
        for (int i = 0; i < 500 && !app.adManager.loading && app.adManager.appOpenAd == null; i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        TestSupport.idle();
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void j1_launcherCountsDownThenOpensGpuCheckOrMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        App app = (App) splash.getApplication();
        awaitAdLoad(app);
        TextView label = splash.findViewById(R.id.loadingTextView);
        assertEquals(splash.getString(R.string.waiting_for_location) + " 5", label.getText().toString());
        assertNotNull(app.adManager.appOpenAd);

        advance(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GpuCheckActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityUtils.prefs.edit().putString("GPU_RENDERER", "test renderer").commit();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(5000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
