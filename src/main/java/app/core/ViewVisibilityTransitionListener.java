/*
 * When the transition ends, this listener hides the single view with GONE, makes each listed view
 * VISIBLE, and unregisters itself. Start, pause, resume and cancel do not change visibility.
 */
package app.core;

import android.view.View;

import java.util.ArrayList;

public final class ViewVisibilityTransitionListener implements TransitionCallback {

  public final View view;
  public final ArrayList views;

  public ViewVisibilityTransitionListener(View view, ArrayList views) {
    this.view = view;
    this.views = views;
  }

  @Override
  public final void onTransitionPause() {}

  @Override
  public final void onTransitionEnd(TransitionBase transition) {
    // Removed before changing visibility, so it acts on only this end callback.
    transition.removeCallback(this);
    view.setVisibility(View.GONE);
    ArrayList views = this.views;
    int size = views.size();
    for (int i = 0; i < size; i++) {
      ((View) views.get(i)).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onTransitionResume() {}

  @Override
  public final void onTransitionCancel(TransitionBase transition) {}

  @Override
  public final void onTransitionStart(TransitionBase transition) {
    // Removing first and then adding keeps it from appearing twice, provided removeCallback drops
    // the existing entry.
    transition.removeCallback(this);
    transition.addCallback(this);
  }
}
