package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.DispatchTask;

/**
 * Type 0 follows the charge animation and any other value the discharge one. Each waits 300 ms on
 * the main thread before dispatching.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int type;
    public final BatteryDialogFragment fragment;

    public AnimationEndListener(BatteryDialogFragment batteryDialogFragment, int i) {
        this.type = i;
        this.fragment = batteryDialogFragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // This also runs when the set is cancelled, because cancel() ends the animator as well.
        switch (this.type) {
            case 0:
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, 6), 300L);
                return;
            default:
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, 7), 300L);
                return;
        }
    }
}
