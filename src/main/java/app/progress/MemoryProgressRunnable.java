package app.progress;

import app.overlays.FrameRateMonitor;
import app.ui.DeviceInfoDialogFragment;

/**
 * Hands a measured number (percent, ping ms, frames per second) to the UI on the main thread;
 * {@code kind} selects the receiver.
 */
public final class MemoryProgressRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object owner;

    public MemoryProgressRunnable(int value, int kind, Object owner) {
        this.value = value;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // Available memory in percent on the device-info gauge.
                ((DeviceInfoDialogFragment) this.owner).memoryGauge.setProgress(this.value);
                return;
            case 3:
                // Average ping (ms) from PingTimeListener: no answer (no fastest time, -1) or 100 ms
                // and more shows the scan's network warning; an answer under 1 ms is 0 ms.
                app.ui.PingTimeListener listener = (app.ui.PingTimeListener) this.owner;
                app.ui.ScanFragment fragment = listener.fragment;
                fragment.showStep(fragment.stage1, listener.stats.getMinTimeTaken() < 0 || this.value >= 100);
                return;
            case 7:
                ((FrameRateMonitor) this.owner).service.fpsText.setText(this.value + " FPS");
                return;
            case 8:
                // Video upload percent from FileRequestBody, shown by its progress callback.
                ((app.feed.FileRequestBody) this.owner).progressCallback.onUploadProgress(this.value);
                return;
            default:
                return;
        }
    }
}
