package dispatch;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.tordaren.androidturbodrive.service.PanelService;

/**
 * Kind 5: the side panel's live readouts (RAM in use, battery level, battery temperature), redone
 * every second while the panel is open.
 */
public final class PanelTextRunnable implements Runnable {
    public final PanelService service;
    public final TextView ramText;
    public final TextView batteryText;
    public final TextView tempText;

    public PanelTextRunnable(PanelService service, TextView ramText, TextView batteryText, TextView tempText, int kind) {
        this.service = service;
        this.ramText = ramText;
        this.batteryText = batteryText;
        this.tempText = tempText;
    }

    @Override
    public void run() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) service.getSystemService("activity")).getMemoryInfo(memoryInfo);
        long used = memoryInfo.totalMem - memoryInfo.availMem;
        ramText.setText("RAM " + (memoryInfo.totalMem > 0 ? used * 100 / memoryInfo.totalMem : 0) + "%");
        Intent battery = service.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra("level", 0);
            int scale = battery.getIntExtra("scale", 100);
            batteryText.setText("Battery " + (scale > 0 ? level * 100 / scale : level) + "%");
            tempText.setText(String.format("%.1f°C", battery.getIntExtra("temperature", 0) / 10f));
        }
        if (service.touchActive) {
            service.handler.postDelayed(this, 1000);
        }
    }
}
