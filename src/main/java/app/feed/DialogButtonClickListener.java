/*
 * Dialog button listener whose action depends on the kind passed in. Kind 0 opens the system
 * screen for drawing over other apps for this package, kind 1 opens the Do Not Disturb access
 * settings, and any other value requests the notification permission. The index of the clicked
 * button is ignored.
 */
package app.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.tordaren.androidturbodrive.MainActivity;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final FragmentActivity activity;

    public DialogButtonClickListener(FragmentActivity fragmentActivity, int i) {
        this.kind = i;
        this.activity = fragmentActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                Context context = this.activity;
                // The package: URI opens the settings screen directly on this app's entry.
                context.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName())));
                return;
            case 1:
                Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                this.activity.startActivity(intent);
                return;
            default:
                // This branch requires the activity to be MainActivity, and the result comes back
                // to it with request code 1001.
                MainActivity mainActivity = (MainActivity) this.activity;
                String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
                androidx.core.app.ActivityCompat.requestPermissions(mainActivity, permissions, 1001);
                return;
        }
    }
}
