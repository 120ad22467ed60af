/*
 * Lets the user drag the service's HUD overlay window. A press records the window origin and the
 * raw touch point. Each move then places the window at that origin plus the finger's travel, and a
 * release close to the press point counts as a click.
 */
package app.overlays;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tordaren.androidturbodrive.service.FloatingViewService;

public final class DragTouchListener implements View.OnTouchListener
	{
	public final FloatingViewService service;
	public final WindowManager.LayoutParams params;
	
	public int startX;
	public int startY;
	public float touchX;
	public float touchY;
	

	 public DragTouchListener(FloatingViewService floatingViewService,WindowManager.LayoutParams layoutParams)
		{
		service =floatingViewService;
		 params = layoutParams;
	
		}
	
/*
 (non-Javadoc)
 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
 */
@Override
public boolean onTouch(View view, MotionEvent event)
	{
	int action = event.getAction();
	if (action != MotionEvent.ACTION_DOWN)
		{
		// A release within 10 px of the press on both axes calls performClick. The method then
		// returns false anyway, because the action is not a move.
		if (action == MotionEvent.ACTION_UP && Math.abs(event.getRawX() - touchX) < 10 && Math.abs(event.getRawY() - touchY) < 10) view.performClick();
		if (action != MotionEvent.ACTION_MOVE)
			return false;
		// Pressed at raw (200, 300) with the window at (50, 80), a move to (230, 290) sets the
		// window to (80, 70).
		params.x = startX + (int)(event.getRawX() - touchX);
		params.y = startY + (int)(event.getRawY() - touchY);
		this.service.windowManager.updateViewLayout(this.service.hudView, this.params);
		return true;
	
		}
	startX = params.x;
	startY = params.y;
	touchX = event.getRawX();
	touchY = event.getRawY();

	return true;
	}
	}
