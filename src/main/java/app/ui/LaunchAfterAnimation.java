/*
 * Ties app launching to the boost animation on MainActivity. At start, when isAnimated is set, the
 * label is shown and ExecutorTask kind 16 runs on the executor of a ConstraintTrackers built from
 * the activity and a CallbackDispatcher that points back to this listener. At the end,
 * boostAnimationEnded is set first. The direct path then starts the package's launch intent,
 * starts the overlay service when asked, and finishes the activity; if the package has no launch
 * intent, it shows a toast and closes the boost dialog instead.
 */
package app.ui;

import android.animation.Animator;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.service.FloatingViewService;

import java.util.concurrent.ExecutorService;

import constraints.ConstraintTrackers;
import app.dispatch.CallbackDispatcher;

/**
 * Launches once the animation ends. isAnimated chooses between launchTargetApp and starting
 * boostPackageName directly.
 */
public final class LaunchAfterAnimation implements Animator.AnimatorListener {
    public final MainActivity activity;
    public final boolean isAnimated;
    public final TextView label;
    public final boolean overlayRequired;

    public LaunchAfterAnimation(MainActivity activity, boolean isAnimated, TextView label, boolean overlayRequired) {
        this.activity = activity;
        this.isAnimated = isAnimated;
        this.label = label;
        this.overlayRequired = overlayRequired;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {}

    @Override
    public final void onAnimationEnd(Animator animator) {
        MainActivity activity = this.activity;
        // The flag is set before either branch, so it is true even when the launch fails.
        activity.boostAnimationEnded = true;
        if (isAnimated) {
            MainActivity.launchTargetApp(activity);
            return;
        }
        Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(activity.boostPackageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and that case falls through to the toast below.
        if (launchIntentForPackage != null) {
            if (overlayRequired) {
                // Without overlay permission, only a toast is shown instead of the service, and
                // the target app still launches.
                if (Settings.canDrawOverlays(activity)) {
                    activity.startService(new Intent(activity, FloatingViewService.class));
                } else {
                    Toast.makeText(activity, 2131951953, 0).show();
                }
            }
            activity.startActivity(launchIntentForPackage);
            activity.finish();
            return;
        }
        Toast.makeText(activity, 2131951681, 0).show();
        // This is called with false and the boost dialog, unlike DialogShowListener, which passes
        // true and null when the dialog is shown.
        MainActivity.animateRevealDialog(activity.boostView, false, activity.boostDialog, activity.floatingButton);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {}

    @Override
    public final void onAnimationStart(Animator animator) {
        // Only the animated launch shows the label and starts background work; the direct launch
        // does nothing here.
        if (isAnimated) {
            label.setVisibility(0);
            CallbackDispatcher dispatcher = new CallbackDispatcher(this, 6);
            MainActivity activity = this.activity;
            ConstraintTrackers tracker = new ConstraintTrackers(activity, dispatcher);
            // ExecutorService.execute runs the task without blocking, so the animation goes on
            // while it works.
            ExecutorTask task = new ExecutorTask(tracker, 16);
            ((ExecutorService) tracker.executor).execute(task);
        }
    }
}
