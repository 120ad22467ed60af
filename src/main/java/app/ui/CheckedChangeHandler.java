package app.ui;

import android.widget.CompoundButton;

import app.adapter.InstalledAppAdapter;
import app.checkable.CheckedStateListener;
import app.checkable.SelectionGroup;
import app.listener.BillingConnectionListener;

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
        // kind a Chip.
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
                // The adapter must tag each button with its Integer list position; a missing or
                // non-Integer tag throws here.
                int position = (Integer)buttonView.getTag();
                AppInfo app = (AppInfo)adapter.apps.get(position);
                app.setChecked(isChecked);
                // The full checked count is recounted after every toggle and passed to the
                // selection listener.
                int checkedCount = adapter.countChecked();
                adapter.selectionListener.onCheckedCountChanged(checkedCount);
                break;
            }
            default: {
                Chip chip = (Chip)this.owner;
                // The group handler runs first, and only then the chip's own listener, so that
                // listener sees the group state already updated.
                CheckedStateListener chipTracker = chip.onCheckedChangeListenerInternal;
                if (chipTracker != null) {
                    SelectionGroup deleter = (SelectionGroup)((BillingConnectionListener)chipTracker).target;
                    // The group callback fires only when check or uncheck reports that something
                    // changed.
                    boolean handled = isChecked ? deleter.check(chip) : deleter.uncheck(chip, deleter.selectionRequired);
                    if (handled) {
                        deleter.onCheckedStateChanged();
                    }
                }
                CompoundButton.OnCheckedChangeListener listener = chip.onCheckedChangeListener;
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        }
    }
}
