// Stand-in for mig35 CarouselLayoutManager (not served here): a linear layout whose ends can reach the centre; children are transformed by their distance from it; a smooth scroll asked before there are rows runs once they are laid out. The ends do not wrap.
package com.mig35.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private PostLayoutListener postLayoutListener;
    private int itemExtent;
    private Runnable pendingScroll;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        // The circleLayout argument is ignored, so the ends never wrap, unlike the library, whose
        // circle layout loops the items.
        super(null, orientation, false);
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    /**
     * Does nothing in this stub, while the library limits how many items it lays out on each side
     * of the centre.
     */
    public void setMaxVisibleItems(int maxVisibleItems) {
    }

    /**
     * Ignored too, so wrapping cannot be turned on later.
     */
    public void setCircleLayout(boolean circleLayout) {
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (getChildCount() == 0) {
            pendingScroll = () -> recyclerView.smoothScrollToPosition(position);
        } else {
            super.smoothScrollToPosition(recyclerView, state, position);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (pendingScroll != null && getChildCount() > 0) {
            postOnAnimation(pendingScroll);
            pendingScroll = null;
        }
    }

    /** Adapter position of the child nearest the centre, or NO_POSITION. */
    public int getCenterItemPosition() {
        View center = centerChild();
        return center == null ? RecyclerView.NO_POSITION : getPosition(center);
    }

    View centerChild() {
        View best = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (best == null || Math.abs(offsetFromCenter(child)) < Math.abs(offsetFromCenter(best))) {
                best = child;
            }
        }
        return best;
    }

    int offsetFromCenter(View child) {
        return getOrientation() == HORIZONTAL
                ? (getDecoratedLeft(child) + getDecoratedRight(child) - getWidth()) / 2
                : (getDecoratedTop(child) + getDecoratedBottom(child) - getHeight()) / 2;
    }

    // Half the free space on each side, so the first and last items can sit at the centre.
    private int sidePadding(int extent) {
        return Math.max(0, (extent - itemExtent) / 2);
    }

    @Override
    public int getPaddingTop() {
        return getOrientation() == VERTICAL ? sidePadding(getHeight()) : super.getPaddingTop();
    }

    @Override
    public int getPaddingBottom() {
        return getOrientation() == VERTICAL ? sidePadding(getHeight()) : super.getPaddingBottom();
    }

    @Override
    public int getPaddingLeft() {
        return getOrientation() == HORIZONTAL ? sidePadding(getWidth()) : super.getPaddingLeft();
    }

    @Override
    public int getPaddingRight() {
        return getOrientation() == HORIZONTAL ? sidePadding(getWidth()) : super.getPaddingRight();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Measured at each layout, so a row measured before the list had its size is not kept.
        if (state.getItemCount() > 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemExtent = getOrientation() == HORIZONTAL ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        for (int i = 0; postLayoutListener != null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
            postLayoutListener.transformChild(child, size == 0 ? 0 : offsetFromCenter(child) / (float) size, getOrientation());
        }
    }

    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }
}
