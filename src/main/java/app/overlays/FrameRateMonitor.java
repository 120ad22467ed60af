/*
 * Counts Choreographer frames for the floating service. Once per second of wall-clock time, it
 * posts the count to the main thread through MemoryProgressRunnable with type 7. It registers
 * itself again after every frame until fpsRunning turns false.
 */
package app.overlays;

import app.progress.MemoryProgressRunnable;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.tordaren.androidturbodrive.service.FloatingViewService;

public final class FrameRateMonitor implements Choreographer.FrameCallback {
	public final FloatingViewService service;
	 public FrameRateMonitor(FloatingViewService floatingViewService)
		{
		service=floatingViewService;
		}

	/*
	 * @see android.view.Choreographer.FrameCallback#doFrame(long)
	 */
	@Override
	public final void doFrame(long frameTimeNanos)
		{
		FloatingViewService floatingViewService=service;
		if (!floatingViewService.fpsRunning)
			{
			// Returning before the repost below is what ends the loop.
			return;

			}
		floatingViewService.frameCount++;
		long now = System.currentTimeMillis();
		// If 58 callbacks have arrived when 1000 ms have passed since fpsStartTime, 58 is posted.
		// The frame that crosses the boundary is counted in the window that is closing.
		if ((now - floatingViewService.fpsStartTime) >= 1000)
			{
			int fpsValue = floatingViewService.frameCount;
			floatingViewService.frameCount = 0;
			floatingViewService.fpsStartTime = now;
			new Handler(Looper.getMainLooper()).post(new MemoryProgressRunnable(fpsValue,7,this));

			}
		Choreographer.getInstance().postFrameCallback(this);
		}
	}
