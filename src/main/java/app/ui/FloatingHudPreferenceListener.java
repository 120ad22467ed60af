package app.ui;

import android.widget.Toast;

import androidx.preference.Preference;

import com.tordaren.androidturbodrive.R;

/**
 * Kind 2: the floating_hud_pref gate. Showing the HUD after a boost is for users who removed ads;
 * others cannot switch it on.
 */
public final class FloatingHudPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final int kind;
    public final SettingsFragment fragment;
    public final boolean adsRemoved;

    public FloatingHudPreferenceListener(int kind, SettingsFragment fragment, boolean adsRemoved) {
        this.kind = kind;
        this.fragment = fragment;
        this.adsRemoved = adsRemoved;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (((Boolean) newValue).booleanValue() && !this.adsRemoved) {
            Toast.makeText(this.fragment.requireContext(), this.fragment.getString(R.string.floating_hud_premium_only), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
