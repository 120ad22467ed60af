/*
 * Handles the two action buttons of the network dialog: kind 0 opens LTELockActivity, and any
 * other kind tries to get Wi-Fi turned on.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.tordaren.androidturbodrive.LTELockActivity;
import com.tordaren.androidturbodrive.MainActivity;

public final class NetworkClickListener implements View.OnClickListener {
    public final NetworkStatusDialog owner;

    public final int kind;

    public NetworkClickListener(NetworkStatusDialog dialog, int kind) {
        this.kind = kind;
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NetworkStatusDialog dialog = owner;
                MainActivity main = dialog.mainActivity;
                if (main != null) {
                    // The ad check runs first and is skipped when the dialog has no MainActivity;
                    // the LTE lock screen opens either way.
                    main.showAdIfDue();
                }
                Intent lteLockIntent = new Intent(dialog.getActivity(), LTELockActivity.class);
                dialog.startActivity(lteLockIntent);
                break;
            }
            default: {
                // Before Android 10 the app can switch Wi-Fi on itself, and does so only if it is
                // off. From Android 10 apps may no longer do that, so the system Wi-Fi panel is
                // shown for the user to act on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    Object systemService = owner.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (systemService instanceof WifiManager) {
                        WifiManager wifiManager = (WifiManager) systemService;
                        if (!wifiManager.isWifiEnabled()) {
                            wifiManager.setWifiEnabled(true);
                        }
                    }
                } else {
                    Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
                    owner.startActivity(panelIntent);
                }
                break;
            }
        }
    }
}
