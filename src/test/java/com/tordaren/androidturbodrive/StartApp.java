/*
 * Boots the app from its launcher intent and walks through at most five screens, giving each up to
 * 30 s of looper time. After each start, save draws the window's decor view into a bitmap and
 * writes it as a numbered PNG. A screen ends when the app starts another activity, and that intent
 * builds the next one.
 */
package com.tordaren.androidturbodrive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): runs the app under Robolectric as its users start it, from the
 * launcher activity, lets the main looper run as a device would, follows each activity the app
 * starts and saves a PNG of each screen under target/screens/. It taps nothing and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Incremented for each saved image, so the file names sort in the order the images were taken.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        System.out.println("CDN storage server: " + Endpoints.storageUrl + ", ping host: " + Endpoints.pingHost);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stops after five screens, or when a screen starts nothing within 30 s.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Started " + type.getSimpleName());
            save(activity, "started");
            intent = null;
            // One-second steps, so a newly started activity is seen within a second.
            for (int second = 1; second <= 30 && intent == null; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                intent = shadowOf(app).getNextStartedActivity();
                // Takes an image every 5 s, and a last one when the screen hands over.
                if (second % 5 == 0 || intent != null) {
                    save(activity, second + "s");
                }
            }
        }
    }

    private void save(Activity activity, String when) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Names read like 01-<activity>-started.png, then 02-<activity>-5s.png.
        File file = new File("target/screens", String.format("%02d-%s-%s.png", ++shot, activity.getClass().getSimpleName(), when));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
