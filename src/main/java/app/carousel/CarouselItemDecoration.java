/*
 * Draws straight lines over a RecyclerView laid out by a CarouselLayoutManager, after the items
 * themselves are drawn, with one pass per entry of keylines. The paint is set up once in the
 * constructor. On each draw it gets a stroke width from a dimension resource, and it is recolored
 * on every pass of the loop.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselItemDecoration extends RecyclerView.ItemDecoration {
	/**
	 * Reused across draws; onDrawOver replaces the constructor's 5.0 stroke width with the
	 * dimension resource every time it runs.
	 */
	public final Paint paint;
	public final List keylines;
	
	public CarouselItemDecoration()
		{
		paint = new Paint();
		// Wrapped as unmodifiable, so entries cannot be added through this field.
		keylines = Collections.unmodifiableList(new ArrayList());
		paint.setStrokeWidth(5.0f);
		paint.setColor(-65281);
		
		}
	
	@Override
	public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state)
		{
		super.onDrawOver(canvas, recyclerView, state);
		Paint paint = this.paint;
		paint.setStrokeWidth(recyclerView.getResources().getDimension(2131166232));
		for (Object keyline : keylines)
			{
			float f = 1.0f - ((float)0);
			// Each channel is blended between -65281 and -16776961, with weight f = 1 - 0 = 1 on
			// the first color and 0 on the second, so every channel equals that of -65281; the
			// float results are truncated to int for Color.argb.
			float alpha = (((f * ((float)Color.alpha(-65281)))) + ((((float) 0) * ((float)Color.alpha(-16776961)))));
			float red = (((f * ((float)Color.red(-65281)))) + ((((float) 0) * ((float)Color.red(-16776961)))));
			float green = (((f * ((float)Color.green(-65281)))) + ((((float) 0) * ((float)Color.green(-16776961)))));
			float blue = (((f * ((float)Color.blue(-65281)))) + ((((float) 0) * ((float)Color.blue(-16776961)))));
			paint.setColor(Color.argb((int)alpha, (int)red, (int) green, (int)blue));
			// When a() on the layout manager returns true, the line is drawn at x 0 from b's
			// getParentTop to its getParentBottom; otherwise it is drawn at y 0 from b's
			// getParentLeft to its getParentRight. The cast requires that the RecyclerView uses a
			// CarouselLayoutManager.
			if (((CarouselLayoutManager)recyclerView.getLayoutManager()).a())canvas.drawLine(0.0f, ((CarouselLayoutManager)recyclerView.getLayoutManager()).b.getParentTop(), 0.0f, ((CarouselLayoutManager)recyclerView.getLayoutManager()).b.getParentBottom(), paint);
				
			else canvas.drawLine(((CarouselLayoutManager)recyclerView.getLayoutManager()).b.getParentLeft(), 0.0f, ((CarouselLayoutManager)recyclerView.getLayoutManager()).b.getParentRight(), 0.0f, paint);
				
			
			}
		}
	
	}
