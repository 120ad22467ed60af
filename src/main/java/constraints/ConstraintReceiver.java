/*
 * Turns a battery broadcast into UI updates for one of two fragments, chosen by the kind code
 * fixed at construction. Kind 1 fills a BatteryDialogFragment with charge, voltage, temperature,
 * health, plug source, current, power and capacity, reading extra figures from the BatteryManager
 * service. Kind 2 flags scan steps on a ScanFragment. The target is cast to the fragment type of
 * its kind, so the two must be paired by the creator.
 */
package constraints;

import app.ui.BatteryDialogFragment;
import app.ui.ScanFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.tordaren.androidturbodrive.R;

public final class ConstraintReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ConstraintReceiver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object owner = this.target;
        switch (this.kind) {
            case 1:
                int rawLevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // Float division of the level scaled by 100: level 45 with scale 50 gives 90.0. A
                // missing extra defaults to -1, giving a negative percentage rather than an
                // exception.
                float percentage = (rawLevel * 100) / (float) scale;
                // Voltage is divided by 1000 and temperature by 10 before display: 3850 becomes
                // 3.85 V and 312 becomes 31.2 °C.
                float voltage = intent.getIntExtra("voltage", -1) / 1000.0f;
                float temperature = intent.getIntExtra("temperature", -1) / 10.0f;
                String technology = intent.getStringExtra("technology");
                int health = intent.getIntExtra("health", -1);
                BatteryDialogFragment fragment = (BatteryDialogFragment) owner;
                // Health codes 2 through 6 each map to their own string; any other value,
                // including the -1 default, shows the unknown text.
                String healthText = health == 2 ? fragment.getString(R.string.battery_health_good) : health == 3 ? fragment.getString(R.string.battery_health_overheat) : health == 4 ? fragment.getString(R.string.battery_health_dead) : health == 5 ? fragment.getString(R.string.battery_health_over_voltage) : health == 6 ? fragment.getString(R.string.battery_health_failure) : fragment.getString(R.string.battery_health_unknown);

                BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                // Without a BatteryManager the current falls back to 0, so amps and watts show
                // 0.00; the sign is dropped below and the shown direction comes from the charge
                // status.
                int rawCurrent = manager != null ? manager.getIntProperty(2) : 0;
                float absoluteCurrent = Math.abs(rawCurrent) / 1000000.0f;
                // Power is voltage times current in amps: 3.8 V with a raw current of 500000 gives
                // 0.5 A and 1.90 W.
                float wattage = voltage * absoluteCurrent;
                int plugged = intent.getIntExtra("plugged", -1);
                String pluggedText = plugged == 1 ? fragment.getString(R.string.battery_plug_ac) : plugged == 2 ? fragment.getString(R.string.battery_plug_usb) : plugged == 4 ? fragment.getString(R.string.battery_plug_wireless) : fragment.getString(R.string.battery_not_plugged);
                int rawStatus = intent.getIntExtra("status", -1);
                // Status values 2 and 5 both count as charging; anything else, including a missing
                // extra, shows as discharging.
                boolean isCharging = rawStatus == 2 || rawStatus == 5;
                String statusText = fragment.getString(isCharging ? R.string.battery_status_charging : R.string.battery_status_discharging);
                // This block runs only when the status text changes, so the animation plays once
                // per transition rather than on every broadcast. Amps and watts are set again
                // after it on every broadcast.
                if (!statusText.equals(fragment.status)) {
                    fragment.status = statusText;
                    if (isCharging) {
                        BatteryDialogFragment.playChargeAnimation(fragment);
                        fragment.tempText.setText(String.format("+ %.2f A", absoluteCurrent));
                        fragment.tempText.setTextColor(fragment.getResources().getColor(2131099790));
                        fragment.voltageText.setText(String.format("+ %.2f W", wattage));
                        fragment.voltageText.setTextColor(fragment.getResources().getColor(2131099790));
                        // Only the charging line appends the plug source; the discharging line
                        // shows the status text alone.
                        fragment.statusText.setText(statusText + " " + pluggedText);
                    } else {
                        BatteryDialogFragment.playDischargeAnimation(fragment);
                        fragment.tempText.setText(String.format("- %.2f A", absoluteCurrent));
                        fragment.tempText.setTextColor(fragment.getResources().getColor(2131100522));
                        fragment.voltageText.setText(String.format("- %.2f W", wattage));
                        fragment.voltageText.setTextColor(fragment.getResources().getColor(2131100522));
                        fragment.statusText.setText(statusText);
                    }
                }
                fragment.tempText.setText(String.format((isCharging ? "+" : "-") + " %.2f A", absoluteCurrent));
                fragment.voltageText.setText(String.format((isCharging ? "+" : "-") + " %.2f W", wattage));

                long rawCapacity = manager != null ? manager.getLongProperty(1) : 0L;
                // The capacity property is divided by 1000 for display in mAh: 2400000 becomes
                // 2400.
                float currentCapacity = rawCapacity / 1000f;
                float absoluteCapacity = rawCurrent != 0 ? Math.abs(rawCurrent) : 0;
                // Full capacity is extrapolated from current charge and percentage: 2400 mAh at
                // 80% gives 3000 mAh. A zero percentage yields 0 instead of dividing by zero.
                float maxCapacity = percentage != 0 ? currentCapacity / (percentage / 100.0f) : 0;

                fragment.chargerText.setText(String.format("%.1f°C", temperature));
                fragment.typeText.setText(technology);
                fragment.techText.setText(healthText);
                fragment.percentText.setText(String.format("%.2f V", voltage));
                fragment.healthText.setText(String.format("%.0f%%", percentage));
                fragment.capacityText.setText(String.format("%.0f mAh", currentCapacity) + " / " + String.format("%.0f mAh", maxCapacity));
                return;
            case 2:
                int level = intent.getIntExtra("level", -1);
                int maxLevel = intent.getIntExtra("scale", -1);
                // Integer division truncates the temperature, so 405 becomes 40 and already meets
                // the threshold below.
                int temp = intent.getIntExtra("temperature", 0) / 10;
                int batteryPercent = (int) ((level * 100.0f) / maxLevel);
                ScanFragment scanFragment = (ScanFragment) owner;
                // The low-battery step is refreshed on every broadcast: level 20 of scale 100
                // gives 20, which is at or below the limit and flags it.
                scanFragment.showStep(scanFragment.stage2, batteryPercent <= 20);
                // The temperature step is judged only on the first broadcast; scanStarted then
                // stays true, so later temperature changes leave it as it is.
                if (!scanFragment.scanStarted) {
                    scanFragment.showStep(scanFragment.stage3, temp >= 40);
                    scanFragment.scanStarted = true;
                    return;
                }
                return;
        }
    }
}
