/*
 * A LinearSmoothScroller whose overrides supply no scroll vector for any target position and zero
 * horizontal and vertical distances for any target view, in place of the base class computations.
 */
package app.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class CarouselSmoothScroller extends LinearSmoothScroller {
 public CarouselSmoothScroller(Context context)
		{
		super(context);
		}
	
	@Override
	public final PointF computeScrollVectorForPosition(int targetPosition)
		{
		return null;
		}
	
	@Override
	public final int calculateDyToMakeVisible(View view, int snapPreference)
		{
		return 0;
		}
	
	@Override
	public final int calculateDxToMakeVisible(View view, int snapPreference)
		{
		return 0;
		}
	}
