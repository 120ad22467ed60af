// Stand-in for mig35 CarouselLayoutManager (not served here): when scrolling stops, scrolls the child nearest the centre to the centre.
package com.mig35.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(manager instanceof CarouselLayoutManager)) {
            return;
        }
        CarouselLayoutManager carousel = (CarouselLayoutManager) manager;
        View center = carousel.centerChild();
        if (center == null) {
            return;
        }
        int offset = carousel.offsetFromCenter(center);
        if (offset != 0) {
            if (carousel.getOrientation() == CarouselLayoutManager.HORIZONTAL) {
                recyclerView.smoothScrollBy(offset, 0);
            } else {
                recyclerView.smoothScrollBy(0, offset);
            }
        }
    }
}
