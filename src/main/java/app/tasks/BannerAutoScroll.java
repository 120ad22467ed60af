package app.tasks;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.tordaren.androidturbodrive.service.FloatingViewService;

import app.ui.ScanFragment;

import com.tordaren.androidturbodrive.service.PanelTextRunnable;

import java.util.List;

/**
 * Repeating task; {@code kind} selects what it updates.
 */
public final class BannerAutoScroll implements Runnable {
    public final Object owner;
    public final Object first;
    public final int kind;
    public final Object second;

    public BannerAutoScroll(Object owner, Object first, int kind, Object second) {
        this.owner = owner;
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 15:
                // The scan screen's banners: next page (wrapping to the first) every 4 s, the
                // same delay as the first run after the banners load.
                ScanFragment fragment = (ScanFragment) this.owner;
                List banners = (List) this.first;
                ViewPager2 viewPager = (ViewPager2) this.second;
                if (!banners.isEmpty()) {
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size(), true);
                    fragment.bannerHandler.postDelayed(this, 4000);
                }
                return;
            default:
                // Kind 17, the HUD's two live-stat texts (FloatingViewService, TextView, TextView):
                // RAM in use, then battery level and temperature, refreshed every second.
                FloatingViewService service = (FloatingViewService) this.owner;
                service.primaryText = PanelTextRunnable.ramPercent(service);
                String[] battery = PanelTextRunnable.batteryReadout(service);
                service.secondaryText = battery == null ? "" : battery[0] + " " + battery[1];
                ((TextView) this.first).setText(service.primaryText);
                ((TextView) this.second).setText(service.secondaryText);
                service.handler.postDelayed(this, 1000);
                return;
        }
    }
}
