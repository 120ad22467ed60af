/*
 * Reacts to checkbox changes for two owners. For the border dialog it saves and previews the notch
 * flag. For a list adapter it marks one app and reports the adapter's new checked total to its
 * selection listener.
 */
package app.ui;

import android.widget.CompoundButton;

import app.adapter.InstalledAppAdapter;

import com.tordaren.androidturbodrive.moduls.AppInfo;
import com.google.android.material.chip.Chip;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final Object owner;
    public final int kind;

    public CheckedChangeHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kind 0 needs a BorderSettingsDialog owner, kind 1 an InstalledAppAdapter, and any other
        // kind does nothing.
        switch (this.kind) {
            case 0: {
                BorderSettingsDialog dialog = (BorderSettingsDialog)this.owner;
                dialog.notchEnabled = isChecked;
                dialog.saveSettings();
                dialog.applyToBorderView();
                break;
            }
            case 1: {
                InstalledAppAdapter adapter = (InstalledAppAdapter)this.owner;
                // The button's tag must hold the item's position as an Integer; a missing tag
                // makes the unboxing throw.
                int position = (Integer)buttonView.getTag();
                AppInfo app = (AppInfo)adapter.apps.get(position);
                app.setChecked(isChecked);
                // Counted after setChecked, so the total already includes this change.
                int checkedCount = adapter.countChecked();
                adapter.selectionListener.onCheckedCountChanged(checkedCount);
                break;
            }
        }
    }
}
