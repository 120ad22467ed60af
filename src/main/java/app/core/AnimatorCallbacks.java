package app.core;

import app.view.FailureListener;
import app.view.UploadHolder;
import app.view.ViewAnimationHelper;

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

  public AnimatorCallbacks(TransitionBase transition, androidx.collection.f_2 animators) {
    this.kind = 0;
    this.target = transition;
    this.extra = animators;
  }

  public AnimatorCallbacks(View view, int kind, Object extra) {
    this.kind = kind;
    this.extra = extra;
    this.target = view;
  }

  @Override
  public void onAnimationCancel(Animator animator) {
    switch (this.kind) {
      case 1:
        ((FailureListener) this.extra).onCancel();
        return;
      default:
        super.onAnimationCancel(animator);
        return;
    }
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    int kind = this.kind;
    if (kind != 0) {
      if (kind != 1) {
        if (kind != 2) {
          super.onAnimationEnd(animator);
          Dialog d = UploadDialogHelper.dialog;
          if (d != null && d.isShowing()) {
            UploadDialogHelper.dialog.dismiss();
          }

          FloatingActionButton fab = (FloatingActionButton) this.extra;
          if (fab != null) {
            fab.setVisibility(View.GONE);
          }

          ((View) this.target).setVisibility(View.INVISIBLE);
          UploadDialogHelper.dialog = null;
          UploadDialogHelper.dialogView = null;
        } else {
          ((UploadHolder) this.extra).animation.setFraction(1.0F);
          ViewAnimationHelper.onAnimationFinished((View) this.target);
        }
      } else {
        ((FailureListener) this.extra).onEnd();
      }
    } else {
      ((androidx.collection.f_2) this.extra).remove(animator);
      ((TransitionBase) this.target).currentAnimators.remove(animator);
    }
  }

  @Override
  public void onAnimationStart(Animator animator) {
    int kind = this.kind;
    if (kind != 0) {
      if (kind != 1) {
        super.onAnimationStart(animator);
      } else {
        ((FailureListener) this.extra).onStart();
      }
    } else {
      ((TransitionBase) this.target).currentAnimators.add(animator);
    }
  }
}
