/*
 * Handles two storage buttons. Mode 0 opens the system internal-storage settings screen. Any other
 * mode opens a picker on a fixed media folder under external storage, or shows a toast when that
 * folder is missing.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.tordaren.androidturbodrive.R;

import java.io.File;

public final class StorageClickListener implements View.OnClickListener {
    public final int mode;
    public final StorageUsageDialogFragment fragment;

    public StorageClickListener(StorageUsageDialogFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int i = this.mode;
        switch (i) {
            case 0:
                StorageUsageDialogFragment storageUsageDialogFragment = this.fragment;
                storageUsageDialogFragment.getActivity().startActivity(new Intent("android.settings.INTERNAL_STORAGE_SETTINGS"));
                return;
            default:
                StorageUsageDialogFragment mediaDialog = this.fragment;
                File file = new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/");
                // A trailing "/" is added to the path for the picker's data Uri, while the File
                // keeps the form without it for the exists() check.
                Uri parse = Uri.parse(file.toString() + "/");
                if (!file.exists()) {
                    // Duration 0 is Toast.LENGTH_SHORT; returning here means no intent is started
                    // for a missing folder.
                    Toast.makeText(mediaDialog.getActivity(), mediaDialog.getActivity().getString(R.string.Image_folder_not_found), 0).show();
                    return;
                }
                Toast.makeText(mediaDialog.getActivity(), mediaDialog.getActivity().getString(R.string.tap_pm_until_folder_opens), 0).show();
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setDataAndType(parse, "*/*");
                mediaDialog.getActivity().startActivity(intent);
                return;
        }
    }
}
