/*
 * Turns clicks on the border settings dialog's controls into edits of that dialog's public fields,
 * with kind choosing the action. Kinds 0 and 1 pick a border mode, 2 and 3 step the width within 1
 * to 50, 4 lowers the corner radius toward 0, and 5, like any other unlisted kind, raises it
 * toward 300. Each accepted edit follows the same order: update the field or highlight, show the
 * new number, write all four settings to preferences, then redraw the preview.
 */
package app.ui;

import android.view.View;

public final class BorderClickListener implements View.OnClickListener {
    public final BorderSettingsDialog owner;
    public final int kind;

    public BorderClickListener(BorderSettingsDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                BorderSettingsDialog dialog = this.owner;
                // highlightMode stores the mode before saveSettings runs, so the saved BORDER_MODE
                // is the one just picked.
                dialog.highlightMode(0);
                dialog.saveSettings();
                dialog.applyToBorderView();
                break;
            }
            case 1: {
                BorderSettingsDialog dialog = this.owner;
                dialog.highlightMode(1);
                dialog.saveSettings();
                dialog.applyToBorderView();
                break;
            }
            case 2: {
                BorderSettingsDialog dialog = this.owner;
                int currentWidth = dialog.borderWidth;
                // A click at the limit changes nothing and skips the save: width 2 goes to 1, but
                // width 1 stays 1.
                if (currentWidth > 1) {
                    dialog.borderWidth = currentWidth - 1;
                    dialog.widthLabel.setText(String.valueOf(dialog.borderWidth));
                    dialog.saveSettings();
                    dialog.applyToBorderView();
                }
                break;
            }
            case 3: {
                BorderSettingsDialog dialog = this.owner;
                int currentWidth = dialog.borderWidth;
                if (currentWidth < 50) {
                    dialog.borderWidth = currentWidth + 1;
                    dialog.widthLabel.setText(String.valueOf(dialog.borderWidth));
                    dialog.saveSettings();
                    dialog.applyToBorderView();
                }
                break;
            }
            case 4: {
                BorderSettingsDialog dialog = this.owner;
                int currentRadius = dialog.cornerRadius;
                if (currentRadius > 0) {
                    dialog.cornerRadius = currentRadius - 1;
                    dialog.radiusLabel.setText(String.valueOf(dialog.cornerRadius));
                    dialog.saveSettings();
                    dialog.applyToBorderView();
                }
                break;
            }
            // Kind 5 and every unlisted kind land here; radius 299 becomes 300, and further clicks
            // are then ignored.
            default: {
                BorderSettingsDialog dialog = this.owner;
                int currentRadius = dialog.cornerRadius;
                if (currentRadius < 300) {
                    dialog.cornerRadius = currentRadius + 1;
                    dialog.radiusLabel.setText(String.valueOf(dialog.cornerRadius));
                    dialog.saveSettings();
                    dialog.applyToBorderView();
                }
            }
        }
    }
}
