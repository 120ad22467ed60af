/*
 * Runs a follow-up once a property animation ends. For the battery dialog it posts a DispatchTask
 * to the main looper 300 ms later. For a reaction bubble it detaches the bubble from its parent
 * view.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.dispatch.DispatchTask;
import app.feed.BubbleView;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int type;
    public final BatteryDialogFragment owner;
    public final BubbleView bubble;

    /**
     * BatteryDialogFragment passes 0 for its charge sequence and 1 for its discharge sequence, and
     * bubble stays null.
     */
    public AnimationEndListener(BatteryDialogFragment batteryDialogFragment, int i) {
        this.type = i;
        this.owner = batteryDialogFragment;
        this.bubble = null;
    }

    /**
     * Type 4: a tapped reaction bubble has faded out and is taken off its container.
     */
    public AnimationEndListener(BubbleView bubbleView, int i) {
        this.type = i;
        this.owner = null;
        this.bubble = bubbleView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 0:
                // Type 0 schedules DispatchTask code 6. Every type other than 0 and 4 falls to the
                // default branch and schedules code 7 instead.
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, 6), 300L);
                return;
            case 4:
                // The parent check lets a bubble that has already been detached finish without a
                // cast on a null parent.
                if (this.bubble.getParent() != null) {
                    ((ViewGroup) this.bubble.getParent()).removeView(this.bubble);
                }
                return;
            default:
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, 7), 300L);
                return;
        }
    }
}
