/*
 * Advances the view's index with wrap-around, shows that gradient as the background and posts
 * itself again, so it keeps looping until it is removed from the handler.
 */
package app.dispatch;

import com.tordaren.androidturbodrive.util.AnimatedGradientView;

/**
 * Kind 24: moves an AnimatedGradientView on to its next gradient every 3 seconds.
 */
public final class GradientCycleTask implements Runnable {
    public final Object owner;

    public GradientCycleTask(Object owner, int kind) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnimatedGradientView view = (AnimatedGradientView) owner;
        // The modulo wraps the last index back to 0; for example, with 4 gradients index 3 becomes
        // 0.
        view.currentIndex = (view.currentIndex + 1) % view.gradients.length;
        view.currentDrawable = view.gradients[view.currentIndex];
        view.setBackground(view.currentDrawable);
        view.handler.postDelayed(this, 3000L);
    }
}
