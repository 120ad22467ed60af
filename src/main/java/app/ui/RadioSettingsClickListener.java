/*
 * Click handler for the LTE lock screen. Mode 0 tries to open the system's radio info settings
 * activity by its explicit component name. If launching throws, it records in preferences that
 * network switching is unsupported, shows a toast that includes the device model and closes the
 * screen. Any other mode only closes the screen.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.tordaren.androidturbodrive.LTELockActivity;
import com.tordaren.androidturbodrive.R;

import app.util.ActivityUtils;

public final class RadioSettingsClickListener implements View.OnClickListener {
    public final int mode;
    public final LTELockActivity activity;

    public RadioSettingsClickListener(LTELockActivity lteLockActivity, int i) {
        this.mode = i;
        this.activity = lteLockActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                LTELockActivity lteLockActivity = this.activity;
                try {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    // startActivity throws when this component is missing or cannot be started,
                    // which sends control to the catch block.
                    intent.setClassName("com.android.settings", "com.android.settings.RadioInfo");
                    lteLockActivity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    // the hidden radio settings screen is not available on this device
                    SharedPreferences.Editor editor = ActivityUtils.prefs.edit();
                    // Storing false under NET_SWITCH_SUPPORT_PREF keeps the unsupported state
                    // across launches; apply saves it asynchronously.
                    editor.putBoolean("NET_SWITCH_SUPPORT_PREF", false);
                    editor.apply();
                    Toast.makeText(lteLockActivity, lteLockActivity.getString(R.string.not_supported) + " " + Build.MODEL, 0).show();
                    lteLockActivity.finish();
                    return;
                }
            default:
                this.activity.finish();
                return;
        }
    }
}
