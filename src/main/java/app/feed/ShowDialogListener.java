/*
 * When the article viewer's dialog appears, this calls the owner's animateReveal on its content
 * view, with reveal set to true and the given floating action button.
 */
package app.feed;

import android.content.DialogInterface;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ShowDialogListener implements DialogInterface.OnShowListener {
    public final ArticleViewer owner;
    public final FloatingActionButton fab;

    public ShowDialogListener(ArticleViewer viewer, FloatingActionButton floatingActionButton) {
        this.owner = viewer;
        this.fab = floatingActionButton;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        this.owner.animateReveal(this.owner.contentView, true, this.fab);
    }
}
