/*
 * Watches a view's layout bounds. When any edge moves, it posts an ExecutorTask of kind 16 + 1 =
 * 17, wrapping the carousel layout manager, to that view's message queue, so the work runs later
 * rather than inside the layout callback.
 */
package app.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
	 public final CarouselLayoutManager layoutManager;
	 public CarouselLayoutChangeListener(CarouselLayoutManager carouselLayoutManager)
		{
		layoutManager = carouselLayoutManager;
		}
	
	 @Override
	 public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
		{
		CarouselLayoutManager carouselLayoutManager = layoutManager;
		// A relayout that leaves all four edges where they were is ignored.
		if ((left == oldLeft && top == oldTop && right == oldRight) && bottom == oldBottom)return;
		view.post(new app.ui.ExecutorTask(carouselLayoutManager, 17));
		}
	}
