/*
 * Runs the stored runnable when the transition ends. Pause, resume, cancel and start do nothing,
 * so a cancelled transition does not run it from here.
 */
package app.core;

public final class TransitionRunnableListener implements TransitionCallback {

  public final androidx.fragment.app.i_2 runnable;

  public TransitionRunnableListener(androidx.fragment.app.i_2 runnable) {
    this.runnable = runnable;
  }

  @Override
  public final void onTransitionPause() {}

  @Override
  public final void onTransitionEnd(TransitionBase transition) {
    // The listener is not removed here, so each end callback it receives runs the runnable again.
    runnable.run();
  }

  @Override
  public final void onTransitionResume() {}

  @Override
  public final void onTransitionCancel(TransitionBase transition) {}

  @Override
  public final void onTransitionStart(TransitionBase transition) {}
}
