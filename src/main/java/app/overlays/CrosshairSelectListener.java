package app.overlays;

import android.content.Context;
import android.graphics.PorterDuff;

import com.tordaren.androidturbodrive.service.FloatingViewService;

/**
 * Kind 3: a crosshair picked in the HUD's picker. Stores it for the next show and applies it,
 * tinted, to the crosshair on screen.
 */
public final class CrosshairSelectListener {
    public final int color;
    public final int kind;
    public final FloatingViewService service;

    public CrosshairSelectListener(int color, int kind, FloatingViewService service) {
        this.color = color;
        this.kind = kind;
        this.service = service;
    }

    public final void onSelect(int resId) {
        service.getSharedPreferences("crosshair_prefs", Context.MODE_PRIVATE).edit().putInt("res_id", resId).apply();
        if (service.crosshairView != null) {
            service.crosshairView.setImageResource(resId);
            service.crosshairView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
