package app.solradex;

import android.graphics.PorterDuff;

import com.tordaren.androidturbodrive.service.FloatingViewService;

/**
 * Picks a crosshair from the picker: stores it for the next show and applies it, tinted, to the
 * crosshair on screen.
 */
public final class CrosshairSelectListener {
    public final int color;
    public final FloatingViewService service;

    public CrosshairSelectListener(int color, FloatingViewService service) {
        this.color = color;
        this.service = service;
    }

    public final void onSelect(int resId) {
        service.getSharedPreferences("crosshair_prefs", 0).edit().putInt("res_id", resId).apply();
        if (service.crosshairView != null) {
            service.crosshairView.setImageResource(resId);
            service.crosshairView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
