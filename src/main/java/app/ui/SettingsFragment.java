/*
 * Builds the settings screen from its XML resource, tints every icon with one colour, and wires
 * the preferences to AdsPreferenceListener instances whose type codes set their roles. It owns the
 * state those listeners share: the FPS and Do-Not-Disturb preferences, the notification manager,
 * the BillingManager, the remove-ads ProductDetails and the two result launchers. The remove-ads
 * preference shows the stored state first; the billing connection then fetches the product details
 * a purchase needs.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;

import com.android.billingclient.api.ProductDetails;

import androidx.core.content.ContextCompat;
import app.feed.BillingManager;

public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Null when the XML has no fps_pref; the shown users of this field check for null.
     */
    public SwitchPreferenceCompat fpsPref;
    public CheckBoxPreference dndPref;
    /**
     * Fetched once in onCreatePreferences; the Do-Not-Disturb switch and its settings-page result
     * use it to test policy access.
     */
    public NotificationManager notificationManager;

    public BillingManager billingHelper;
    /**
     * Null until a product-details query succeeds; the remove-ads click checks it before launching
     * a purchase.
     */
    public ProductDetails removeAdsProduct;
    /** Overlay and Do-Not-Disturb settings pages, opened from the permission dialogs; results go to AdsPreferenceListener 0/1. */
    public ActivityResultLauncher<Intent> overlayLauncher, dndLauncher;

    /**
     * Tints a preference's icon and recurses into groups, so one call on the screen reaches every
     * nested preference; a null preference or icon is skipped.
     */
    public static void tintPreferences(Preference preference, int i) {
        if (preference != null) {
            Drawable icon = preference.getIcon();
            if (icon != null) {
                icon.setTint(i);
                preference.setIcon(icon);
            }
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup preferenceGroup = (PreferenceGroup) preference;
                for (int i2 = 0; i2 < preferenceGroup.getPreferenceCount(); i2++) {
                    tintPreferences(preferenceGroup.getPreference(i2), i);
                }
            }
        }
    }

    /**
     * true retitles the remove-ads preference and disables it; false only enables it, keeping the
     * title and summary from the XML. A missing preference is only logged.
     */
    public final void updateRemoveAdsPref(boolean z) {
        Preference findPreference = findPreference("remove_ads_pref_key");
        if (findPreference != null) {
            if (z) {
                findPreference.setTitle(getString(2131952160));
                findPreference.setSummary(getString(2131952161));
                findPreference.setEnabled(false);
                Log.d("BillingFragment", "updateRemoveAdsPrefText: Ads already removed, preference disabled.");
            } else {
                findPreference.setEnabled(true);
                Log.d("BillingFragment", "updateRemoveAdsPrefText: Ads not removed, preference enabled.");
            }
        } else {
            Log.d("BillingFragment", "updateRemoveAdsPrefText: Preference not found.");
        }
    }

    /**
     * Registered in the constructor because the Activity Result API requires registration before
     * the fragment is created.
     */
    public SettingsFragment() {
        overlayLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new AdsPreferenceListener(this, 0));
        dndLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new AdsPreferenceListener(this, 1));
    }

    @Override
    public final void onCreatePreferences(Bundle bundle, String str) {
        setPreferencesFromResource(2132148227, str);
        SwitchPreferenceCompat hudPref = (SwitchPreferenceCompat) findPreference("floating_hud_pref");
        SwitchPreferenceCompat ramBoostPref = (SwitchPreferenceCompat) findPreference("ram_boost_pref");
        this.fpsPref = (SwitchPreferenceCompat) findPreference("fps_pref");
        this.dndPref = (CheckBoxPreference) findPreference("dnd_pref");
        this.notificationManager = (NotificationManager) requireContext().getSystemService("notification");
        // Runs after the XML is loaded, so every icon it declares is tinted.
        tintPreferences(getPreferenceScreen(), ContextCompat.getColor(requireContext(), 2131100559));
        BillingManager billingManager = new BillingManager(requireContext());
        this.billingHelper = billingManager;
        billingManager.purchaseListener = new AdsPreferenceListener(this, 2);
        // The stored ads state is shown at once, before the billing connection is attempted.
        boolean isAdsRemoved = billingManager.isAdsRemoved();
        updateRemoveAdsPref(isAdsRemoved);
        // Role 3 is the BillingStateListener for this connection; its queryRemoveAdsProduct
        // fetches the product details.
        this.billingHelper.connect(new AdsPreferenceListener(this, 3));
        Preference findPreference = findPreference("remove_ads_pref_key");
        if (findPreference != null) {
            findPreference.setOnPreferenceClickListener(new AdsPreferenceListener(this, 4));
        }
        if (hudPref != null) {
            // The HUD listener gets the boolean read above, so a purchase made later on this
            // screen does not change the value it holds.
            hudPref.setOnPreferenceChangeListener(new FloatingHudPreferenceListener(2, this, isAdsRemoved));
        }
        Preference preference = this.fpsPref;
        if (preference != null) {
            // Role 5 refuses to turn the FPS switch on until overlay permission exists.
            preference.setOnPreferenceChangeListener(new AdsPreferenceListener(this, 5));
        }
        Preference dndPreference = this.dndPref;
        if (dndPreference != null) {
            // Role 6 does the same for Do-Not-Disturb policy access.
            dndPreference.setOnPreferenceChangeListener(new AdsPreferenceListener(this, 6));
        }
    }
}
