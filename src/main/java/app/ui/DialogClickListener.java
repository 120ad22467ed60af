package app.ui;

import android.content.Intent;
import android.view.View;

import com.tordaren.androidturbodrive.InstalledAppActivity;

/**
 * Buttons of the explanation dialog (MenuDialogFragment). Mode 0 (sync) opens the favourite-games
 * picker, which saves the choice to the account; any other mode shows the floating HUD dialog.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final MenuDialogFragment fragment;

    public DialogClickListener(MenuDialogFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                fragment.startActivity(new Intent(fragment.requireActivity(), InstalledAppActivity.class));
                return;
            default:
                new FloatingServiceDialogFragment().show(fragment.requireActivity().getSupportFragmentManager(), "HudDialog");
                return;
        }
    }
}
