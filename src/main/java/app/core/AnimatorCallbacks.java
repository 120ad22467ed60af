/*
 * When an animation ends, this listener closes the shared upload dialog if it is showing, hides
 * the optional floating action button held in extra, and makes the target view invisible. It then
 * clears the static dialog and dialogView fields of UploadDialogHelper, so later code reading them
 * finds no dialog.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.feed.UploadDialogHelper;

public final class AnimatorCallbacks extends AnimatorListenerAdapter {
  public final int kind;
  public final Object target;
  public final Object extra;

  public AnimatorCallbacks(View view, int kind, Object extra) {
    this.kind = kind;
    this.extra = extra;
    this.target = view;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
          super.onAnimationEnd(animator);
          // Reads the static field once for the null and showing check. A dialog that was already
          // dismissed is skipped, but the fields are still cleared below.
          Dialog uploadDialog = UploadDialogHelper.dialog;
          if (uploadDialog != null && uploadDialog.isShowing()) {
            UploadDialogHelper.dialog.dismiss();
          }

          // extra may be null, and then only the target view is hidden. Any non-null value must be
          // a FloatingActionButton or the cast fails.
          FloatingActionButton fab = (FloatingActionButton) this.extra;
          if (fab != null) {
            fab.setVisibility(View.GONE);
          }

          ((View) this.target).setVisibility(View.INVISIBLE);
          // Both static references are reset on every end callback, including when no dialog was
          // showing.
          UploadDialogHelper.dialog = null;
          UploadDialogHelper.dialogView = null;
  }
}
