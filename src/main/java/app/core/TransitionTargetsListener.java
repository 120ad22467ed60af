/*
 * When the transition starts, it calls replaceTargets with null scene views for each non-null
 * enter or exit transition. This strips the recorded views from leaves whose targets match them
 * exactly. When the transition ends, the listener removes itself.
 */
package app.core;

import java.util.ArrayList;

public final class TransitionTargetsListener extends TransitionCallbackAdapter {
  public final TransitionImpl impl;
  public final Object enterTarget;
  public final ArrayList enterViews;
  public final Object exitTarget;
  public final ArrayList exitViews;

  public TransitionTargetsListener(
      TransitionImpl impl,
      Object enterTarget,
      ArrayList enterViews,
      Object exitTarget,
      ArrayList exitViews) {
    this.impl = impl;
    this.enterTarget = enterTarget;
    this.enterViews = enterViews;
    this.exitTarget = exitTarget;
    this.exitViews = exitViews;
  }

  @Override
  public final void onTransitionEnd(TransitionBase transition) {
    // Unregistering at the end keeps the start handling from repeating if the transition runs
    // again.
    transition.removeCallback(this);
  }

  @Override
  public final void onTransitionStart(TransitionBase transition) {
    TransitionImpl impl = this.impl;
    Object enterTarget = this.enterTarget;
    if (enterTarget != null) {
      impl.replaceTargets(enterTarget, this.enterViews, null);
    }
    Object exitTarget = this.exitTarget;
    if (exitTarget != null) {
      impl.replaceTargets(exitTarget, this.exitViews, null);
    }
  }
}
