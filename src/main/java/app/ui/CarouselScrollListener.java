/*
 * Tells HomeFragment to refresh its selected-app panel each time the carousel stops scrolling,
 * ignoring the dragging and settling states.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

// Listener for carousel scroll events
public final class CarouselScrollListener extends RecyclerView.OnScrollListener {
    public final HomeFragment fragment;

    public CarouselScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        if (i == RecyclerView.SCROLL_STATE_IDLE) {
            this.fragment.updateSelection();
        }
    }
}
