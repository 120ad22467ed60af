package app.solradex;

import android.media.AudioManager;

import com.tordaren.androidturbodrive.service.FloatingViewService;

/**
 * Mutes the music stream, then switches the effects; the effect runnable ramps the volume back up
 * to savedVolume, so the switch is not heard as a click.
 */
public final class EffectSwitchRunnable implements Runnable {
    public final FloatingViewService service;
    public final Runnable effect;

    public EffectSwitchRunnable(FloatingViewService service, Runnable effect) {
        this.service = service;
        this.effect = effect;
    }

    @Override
    public void run() {
        service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        effect.run();
    }
}
