package app.overlays;

import android.media.AudioManager;

import com.tordaren.androidturbodrive.service.FloatingViewService;

/**
 * Kind 23: mutes the music stream, then switches the HUD's audio effects; the effect runnable
 * ramps the volume back up to savedVolume, so the switch is not heard as a click.
 */
public final class AudioEffectSwitch implements Runnable {
    public final int kind;
    public final FloatingViewService service;
    public final Runnable effect;

    public AudioEffectSwitch(int kind, FloatingViewService service, Runnable effect) {
        this.kind = kind;
        this.service = service;
        this.effect = effect;
    }

    @Override
    public void run() {
        service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        effect.run();
    }
}
