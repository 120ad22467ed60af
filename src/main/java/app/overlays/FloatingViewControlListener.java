/*
 * Handles clicks on the floating service's control buttons, choosing the action from the type
 * fixed at construction. Types 0 to 3 nudge the shared hudParams by sampleCount pixels on one
 * axis, apply them to the crosshair view and store the new coordinates through
 * saveCrosshairPosition. Type 4 animates the HUD away and then stops the service. Type 5 toggles
 * Do Not Disturb. Any other type closes the crosshair menu.
 */
package app.overlays;

import android.app.NotificationManager;
import android.view.View;
import android.widget.Toast;

import com.tordaren.androidturbodrive.service.FloatingViewService;

public final class FloatingViewControlListener implements View.OnClickListener
	{
	public final FloatingViewService service;

	public final int type;
	
     public FloatingViewControlListener(FloatingViewService floatingViewService,int controlType)
		{
		type=controlType;
		service=floatingViewService;
		}
	
	@Override
	public void onClick(View clickedView)
		{
		FloatingViewService service1=service;
		android.view.WindowManager.LayoutParams lp;
		switch (type)
			{
			
			// Adds sampleCount to y, so y 100 with a sampleCount of 5 becomes 105. The params
			// object is shared, so each click builds on the last one.
			case 1:
				{
				lp =service1.hudParams;
				int newY = lp.y+ service1.sampleCount;
				lp.y = newY ;
				// service and service1 are the same object, so this passes the params that were
				// just edited.
				service1.windowManager.updateViewLayout(service1.crosshairView, service.hudParams);
				android.view.WindowManager.LayoutParams layoutParams = service1.hudParams;
				service1.saveCrosshairPosition(layoutParams.x, layoutParams.y);
				break;
				}
				
				// Subtracts sampleCount from y, so y 100 with a sampleCount of 5 becomes 95.
				case 0:
				{
				lp = service1.hudParams;
				int newY = lp.y - service1.sampleCount;
				lp.y = newY;
				service1.windowManager.updateViewLayout(service1.crosshairView, lp);
				android.view.WindowManager.LayoutParams layoutParams = service1.hudParams;
				service1.saveCrosshairPosition(layoutParams.x, layoutParams.y);
				break;
				}
				// Cases 2 and 3 do the same on x: case 2 subtracts sampleCount and case 3 adds it.
				case 2:
				{
				lp = service1.hudParams;
				int newX = lp.x - service1.sampleCount;
				lp.x = newX;
				service1.windowManager.updateViewLayout(service1.crosshairView, service.hudParams);
				android.view.WindowManager.LayoutParams layoutParams = service1.hudParams;
				service1.saveCrosshairPosition(layoutParams.x, layoutParams.y);
				break;
				}
				case 3:
				{
				lp = service1.hudParams;
				int newX = lp.x + service1.sampleCount;
				lp.x = newX;
				service1.windowManager.updateViewLayout(service1.crosshairView, service.hudParams);
				android.view.WindowManager.LayoutParams layoutParams = service1.hudParams;
				service1.saveCrosshairPosition(layoutParams.x, layoutParams.y);
				break;
				}
				case 4:
				{
				// Slides the HUD by its own height in the negative y direction while fading it out
				// over 300 ms. ServiceRunnable with 0 calls stopSelf only as the end action, so
				// the animation completes before the service stops.
				service1.hudView.animate().translationYBy((float)(-service1.hudView.getHeight())).alpha(0.0f).setDuration(300).withEndAction(new ServiceRunnable(service1, 0)).start();

				break;
				}
				case 5:
				{

				// Changing the interruption filter needs notification policy access. Without it,
				// only a long toast with a string resource is shown.
				if (service1.notificationManager.isNotificationPolicyAccessGranted())
					{
					// Any Do Not Disturb filter (2 priority, 3 none, 4 alarms) flips back to 1 (all);
					// 1, or 0 when it is unknown, becomes 3.
					if (service1.notificationManager.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL)
						{
						service1.notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
					
						}
					else	{
						service1.notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);

						}
					// The DND icon is refreshed only after a filter has actually been set.
					service1.updateDndIcon();
				
					}
				else Toast.makeText(service1, 2131951942, Toast.LENGTH_LONG).show();
					
					
				break;
				}
				default:
				{
				try
					{
					// Nulling the field after removal turns a repeated click into a no-op. Any
					// exception from removeView is printed and swallowed.
					if (service1.crosshairMenu != null)
						{
						service1.windowManager.removeView(service1.crosshairMenu);
						service1.crosshairMenu = null;
					
						}
				}
				catch (Exception e){e.printStackTrace();}
				break;
				}
			}
		}
	}
