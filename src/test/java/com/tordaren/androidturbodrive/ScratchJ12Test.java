package com.tordaren.androidturbodrive;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.TabsFragment;

@RunWith(RobolectricTestRunner.class)
public class ScratchJ12Test {
    @Before
    public void setUp() throws Exception { TestSupport.reset(); }

    @Test
    public void scratch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        main.findViewById(R.id.tabTools).performClick();
        TestSupport.idle();
        Fragment page0 = main.getSupportFragmentManager().findFragmentByTag("f0");
        System.out.println("DBG page0=" + page0);
        page0.getView().findViewById(R.id.layoutAppInfo).performClick();
        TestSupport.idle();
        DialogFragment about = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("appInfoDialog");
        System.out.println("DBG about=" + ((TextView) about.getDialog().findViewById(R.id.versiontv)).getText());
        about.getDialog().findViewById(R.id.explanationButton).performClick();
        TestSupport.idle();
        System.out.println("DBG frags=" + main.getSupportFragmentManager().getFragments());
        page0.getView().findViewById(R.id.layoutNickGen).performClick();
        TestSupport.idle();
        DialogFragment nick = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("NickDialog");
        ((TextView) nick.getDialog().findViewById(R.id.nicknameInput)).setText("ace");
        nick.getDialog().findViewById(R.id.generateButton).performClick();
        TestSupport.idle();
        RecyclerView list = nick.getDialog().findViewById(R.id.nicknameList);
        System.out.println("DBG nick=" + list.getAdapter().getItemCount() + " toast=" + ShadowToast.getTextOfLatestToast());
    }
    private static void drag(View view, int dy) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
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
        info.applicationInfo.name = "Game";
        return info;
    }


    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void boostPaths() throws Exception {
        String game = "com.example.game";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo(game));
        android.content.ComponentName ga = new android.content.ComponentName(game, game + ".Main");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(ga);
        android.content.IntentFilter f = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        f.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(ga, f);
        app.util.ActivityUtils.prefs.edit().putString("FAVORITE_APP", "[\"" + game + "\"]").putBoolean("ram_boost_pref", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        main.findViewById(R.id.tabHome).performClick();
        TestSupport.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        app.ui.HomeFragment home = (app.ui.HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        drag(home.carouselView, 120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.findViewById(R.id.boostButton).performClick();
        TestSupport.idle();
        main.boostDialog.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        com.airbnb.lottie.LottieAnimationView animation = main.boostView.findViewById(R.id.loadingAnimation);
        for (int i = 0; i < 500 && animation.getComposition() == null; i++) { Thread.sleep(10); TestSupport.idle(); }
        for (int i = 0; i < 100 && shadowOf(main).peekNextStartedActivity() == null; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); }
        System.out.println("DBG ram launched=" + shadowOf(main).peekNextStartedActivity() + " toast=" + ShadowToast.getTextOfLatestToast() + " hasT=" + main.hasTargetApp + " can=" + main.canLaunch);
        // not found path
        app.util.ActivityUtils.prefs.edit().putBoolean("ram_boost_pref", false).commit();
        MainActivity main2 = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        main2.findViewById(R.id.tabHome).performClick();
        TestSupport.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        home = (app.ui.HomeFragment) main2.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        drag(home.carouselView, 120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(game);
        main2.findViewById(R.id.boostButton).performClick();
        TestSupport.idle();
        main2.boostDialog.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        animation = main2.boostView.findViewById(R.id.loadingAnimation);
        for (int i = 0; i < 500 && animation.getComposition() == null; i++) { Thread.sleep(10); TestSupport.idle(); }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        System.out.println("DBG nf toast=" + ShadowToast.getTextOfLatestToast() + " showing=" + main2.boostDialog.isShowing() + " overlay=" + main2.overlayView.getVisibility() + " fab=" + main2.floatingButton.getVisibility());
    }
}
