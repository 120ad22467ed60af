/*
 * Turns the floating service's audio effects on or off as one preset. Type 0 applies the preset,
 * and any other type disables the effects. Each effect is skipped when its field is null. Both
 * paths then start a new thread running ServiceRunnable with 1, which steps the music volume up to
 * the saved level.
 */
package app.overlays;

import com.tordaren.androidturbodrive.service.FloatingViewService;

public final class AudioEffectRunnable implements Runnable
	{
	public final FloatingViewService service;
	public final int type;
	public AudioEffectRunnable(FloatingViewService floatingService,int effectType)
		{
		type=effectType;
		service=floatingService;
		}
	
	/**
	 * When an object implementing interface <code>Runnable</code> is used to
	 * create a thread, starting the thread causes the object's
	 * <code>run</code> method to be called in that separately executing
	 * thread.
	 * <p>
	 */
	@Override
	public void run()
		{
		FloatingViewService service=this.service;
		switch (type)
			{
			default:
				{
				if (service. loudnessEnhancer != null)
					{
					service.loudnessEnhancer.setEnabled(false);
				
					}
				if (service.virtualizer != null)
					{
					service.virtualizer.setEnabled(false);
				
					}
				if (service.bassBoost != null)
					{
					service.bassBoost.setEnabled(false);
				
					}
				if (service.equalizer != null)
					{
					service.equalizer.setEnabled(false);
				
					}
				// effectsActive is cleared even when none of the four effects exist.
				service.effectsActive = false;
				new Thread(new ServiceRunnable(service,1)).start();
				break;
				}
				case 0:
				{
				if (service.equalizer != null)
					{
					service.equalizer.setEnabled(true);
					// Band levels are in millibels, so 300 is +3 dB on band 0 and -100 is -1 dB on
					// band 4. Using indices 0 to 4 requires the equalizer to expose at least five
					// bands.
					service.equalizer.setBandLevel((short) 0, (short) 300);
					service.equalizer.setBandLevel((short) 1, (short) 0);
					service.equalizer.setBandLevel((short) 2, (short) 0);
					service.equalizer.setBandLevel((short) 3, (short) 200);
					service.equalizer.setBandLevel((short) 4, (short) -100);
				
					}
				if (service.bassBoost != null)
					{
					service.bassBoost.setEnabled(true);
					// BassBoost and Virtualizer strengths are on a 0 to 1000 scale.
					service.bassBoost.setStrength((short) 438);
				
					}
				if (service.virtualizer != null)
					{
					service.virtualizer.setEnabled(true);
					service.virtualizer.setStrength((short) 76);
				
					}
				if (service.loudnessEnhancer != null)
					{
					// A target gain of 1800 mB is 18 dB. effectsActive becomes true only when the
					// loudness enhancer exists.
					service.loudnessEnhancer.setTargetGain(1800);
					service.loudnessEnhancer.setEnabled(true);
					service.effectsActive = true;
				
					}
				new Thread(new ServiceRunnable(service,1)).start();

				break;
				}
			}
		}
	}
