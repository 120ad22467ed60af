/*
 * Mirror of EndAxisHelper that passes 1 to the base. Left and right exclude the horizontal
 * padding, while top and bottom span the full height starting at 0.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class StartAxisHelper extends CarouselAxisHelper
	{
	
	 public final CarouselLayoutManager layoutManager;
	 public StartAxisHelper(CarouselLayoutManager carouselLayoutManager)
		{
		super(1);
		layoutManager = carouselLayoutManager;
		}
	
	@Override
	public final int getParentBottom()
		{
		return layoutManager.getHeight();
		}
	
	@Override
	public final int getParentLeft()
		{
		return layoutManager.getPaddingLeft();
		}
	
	@Override
	public final int getParentStart()
		{
		// The start edge is fixed at 0, whatever the width.
		return 0;
		}
	
	@Override
	public final int getParentTop()
		{
		return 0;
		}
	
	@Override
	public final int getParentRight()
		{
		// With a width of 1080 and a right padding of 40, this returns 1040.
		return layoutManager.getWidth() - this.layoutManager.getPaddingRight();
		}
	}
