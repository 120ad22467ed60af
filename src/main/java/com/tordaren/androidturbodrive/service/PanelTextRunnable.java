package com.tordaren.androidturbodrive.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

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

    /** "RAM n%": the share of memory in use (also the HUD's readout). */
    public static String ramPercent(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
        long used = memoryInfo.totalMem - memoryInfo.availMem;
        return "RAM " + (memoryInfo.totalMem > 0 ? used * 100 / memoryInfo.totalMem : 0) + "%";
    }

    /** Battery level in percent of its scale ("85%") and temperature ("31.5°C"); null with no battery. */
    public static String[] batteryReadout(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return null;
        }
        int level = battery.getIntExtra("level", 0);
        int scale = battery.getIntExtra("scale", 100);
        return new String[] {(scale > 0 ? level * 100 / scale : level) + "%", String.format("%.1f°C", battery.getIntExtra("temperature", 0) / 10f)};
    }

    @Override
    public void run() {
        ramText.setText(ramPercent(service));
        String[] battery = batteryReadout(service);
        if (battery != null) {
            batteryText.setText("Battery " + battery[0]);
            tempText.setText(battery[1]);
        }
        if (service.touchActive) {
            service.handler.postDelayed(this, 1000);
        }
    }
}
