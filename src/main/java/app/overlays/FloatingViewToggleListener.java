/*
 * Click handler for an overlay toggle icon, with behavior fixed by type. Type 0 starts a one-shot
 * task, type 1 toggles the crosshair, and any other type toggles the volume boost. The toggles
 * tint the icon with one color resource when switched on and another when switched off.
 */
package app.overlays;

import app.core.TaskDispatcher;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tordaren.androidturbodrive.service.FloatingViewService;

import constraints.ConstraintTrackers;

import java.util.concurrent.ExecutorService;

public final class FloatingViewToggleListener implements View.OnClickListener
	{
	public final int type;
	public final FloatingViewService service;
	public final ImageView icon;
	
	public FloatingViewToggleListener(FloatingViewService floatingViewService,ImageView toggleIcon,int type)
		{
		this.type=type;
		service=floatingViewService;
		icon=toggleIcon;
		}
	
	@Override
	public void onClick(View clickedView)
		{
		ImageView icon=this.icon;
		FloatingViewService service=this.service;
		switch (type)
			{
			case 0:
				{

				icon.setColorFilter(ContextCompat.getColor(service,2131100559));
				// Disabling the icon blocks further clicks. The icon is also handed to the
				// TaskDispatcher below.
				icon.setEnabled(false);
				Toast.makeText(service, service.getString(2131951725), Toast.LENGTH_SHORT).show();
				ConstraintTrackers trackers = new ConstraintTrackers(service, new TaskDispatcher(20, service, icon));
				// The trackers' executor is cast to ExecutorService, and the ExecutorTask of kind
				// 16 that wraps the trackers is handed to it.
				ExecutorService executorService = (ExecutorService) trackers.executor;
				app.ui.ExecutorTask task = new app.ui.ExecutorTask(trackers, 16);
				executorService.execute(task);

				break;
				}
			case 1:
				{
				// crosshairVisible picks the direction: a hidden crosshair is turned on and a
				// shown one is turned off.
				if (!service.crosshairVisible)
					{
					service.toggleCrosshair(true);
					icon.setColorFilter(ContextCompat.getColor(service,2131100559));
					
					}
				else	{
					service.toggleCrosshair(false);
					icon.setColorFilter(ContextCompat.getColor(service,2131100561));
					
					}
				break;
				}
				default:
				{
				// effectsActive picks the direction. When switching off, the icon is tinted before
				// setVolumeBoost(false) runs, which is the reverse of the order on the switch-on
				// path.
				if (!service.effectsActive)
					{
					service.setVolumeBoost(true);
					icon.setColorFilter(ContextCompat.getColor(service,2131100559));
					
					}
				else	{
					icon.setColorFilter(ContextCompat.getColor(service,2131100561));
					service.setVolumeBoost(false);
					
					}
				break;
				}
			}
		}
	}
