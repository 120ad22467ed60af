/*
 * Reports the parent bounds of a CarouselLayoutManager to the CarouselAxisHelper base, which it
 * builds with argument 0. Top and bottom apply the vertical padding, while left and right span the
 * full width with no horizontal padding.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class EndAxisHelper extends CarouselAxisHelper {
	
	 public final CarouselLayoutManager layoutManager;
	 public EndAxisHelper(CarouselLayoutManager carouselLayoutManager)
		{
		super(0);
		layoutManager = carouselLayoutManager;
		}
	
	@Override
	public final int getParentBottom()
		{
		return layoutManager.getHeight() - this.layoutManager.getPaddingBottom();
		}
	
	@Override
	public final int getParentLeft()
		{
		return 0;
		}
	
	@Override
	public final int getParentRight()
		{
		return layoutManager.getWidth();
		}
	
	@Override
	public final int getParentStart()
		{
		CarouselLayoutManager carouselLayoutManager = this.layoutManager;
		// The start edge is the full width when b() returns true and 0 otherwise; with a width of
		// 1080 it is 1080 or 0.
		int width = carouselLayoutManager.b() ? carouselLayoutManager.getWidth() : 0;
		return width;
		}
	
	@Override
	public final int getParentTop()
		{
		return layoutManager.getPaddingTop();
		}
	
	}
