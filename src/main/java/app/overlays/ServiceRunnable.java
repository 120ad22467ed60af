/*
 * Runs one of two jobs on the floating service. Type 0 stops the service, and any other type
 * raises the music stream volume one step at a time. The volume loop sleeps between steps and so
 * blocks its thread; AudioEffectRunnable runs it on a new thread.
 */
package app.overlays;

import android.media.AudioManager;

import com.tordaren.androidturbodrive.service.FloatingViewService;

public final class ServiceRunnable implements Runnable
	{
	
	public final FloatingViewService floatingViewService;
	public final int type;
	public ServiceRunnable(FloatingViewService floatingService,int action)
		{
		type=action;
		floatingViewService = floatingService;
		}
	
	/*
	(non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
		{
		 switch (type)
			 {
		 default:

				// Raises the music volume step by step up to the saved level.
				int currentVolume =  floatingViewService.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// The loop starts at the current volume and sets it again on the first pass. With
				// current 3 and saved 6, it sets 3, 4, 5 and 6 about 80 ms apart. If the current
				// volume already exceeds savedVolume, nothing changes.
				while (currentVolume <=  floatingViewService.savedVolume)
					{
					 // Flags 0 means no volume UI is shown.
					 floatingViewService.audioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC, currentVolume, 0);
					try
						{
						// An interruption is ignored and the loop goes on.
						Thread.sleep(80);
					
						}
					catch (InterruptedException e){}
					currentVolume++;
				
					}
				break;
				case 0:
				floatingViewService.stopSelf();
			 }
		}
	}
