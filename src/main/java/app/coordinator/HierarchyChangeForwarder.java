/*
 * Wraps a CoordinatorLayout as its hierarchy listener and relays add and remove events to the
 * listener stored in its q field, skipping the relay when q is null.
 */
package app.coordinator;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

// Forwards hierarchy changes to the layout's own listener, notifying the layout of removed children first
public final class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {

    public final CoordinatorLayout layout;

    public HierarchyChangeForwarder(CoordinatorLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (layout.q != null) {
            layout.q.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        // Runs before the null check on q, so p(2) happens on every removal even when nothing is
        // relayed.
        layout.p(2);
        if (layout.q != null) {
            layout.q.onChildViewRemoved(parent, child);
        }
    }
}
