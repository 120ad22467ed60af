/*
 * Finishes a hide animation by dismissing a dialog and hiding the views around it. Kind 0 casts
 * holder to a Dialog and dismisses it with no check. Any other kind casts holder to ArticleViewer,
 * dismisses its dialog only when one exists and is showing, and accepts a null button. Both paths
 * set the button to GONE (8) and the anchor to INVISIBLE (4), so the anchor keeps its layout
 * space.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.feed.ArticleViewer;

public final class FabHideAdapter extends AnimatorListenerAdapter {
    public final int kind;
    public final Object holder;
    public final FloatingActionButton button;
    public final View anchor;

    public FabHideAdapter(Object holder, FloatingActionButton button, View anchor, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.button = button;
        this.anchor = anchor;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 0:
                super.onAnimationEnd(animator);
                ((Dialog) this.holder).dismiss();
                this.button.setVisibility(8);
                anchor.setVisibility(4);
                return;
            default:
                {
                    ArticleViewer viewer = (ArticleViewer) this.holder;
                    Dialog dialog = viewer.dialog;
                    // viewer.dialog may be null or already closed, and in either case it is left
                    // alone.
                    if (dialog != null && dialog.isShowing()) {
                        viewer.dialog.dismiss();
                    }
                    FloatingActionButton fab = this.button;
                    if (fab != null) {
                        fab.setVisibility(8);
                    }
                    anchor.setVisibility(4);
                    return;
                }
        }
    }
}
