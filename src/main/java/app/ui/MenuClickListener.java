/*
 * Handles the about dialog's menu buttons by an action code. Code 0 opens MenuDialogFragment,
 * codes 1 and 2 open two fixed web pages, and any other code opens this app's store listing.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final AboutDialogFragment fragment;

    public MenuClickListener(AboutDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AboutDialogFragment aboutDialogFragment = this.fragment;
        switch (this.action) {
            case 0:
                new MenuDialogFragment().show(aboutDialogFragment.getActivity().getSupportFragmentManager(), "explanationDialog");
                return;
            case 1:
                aboutDialogFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policies.example/privacy-policy")));
                return;
            case 2:
                aboutDialogFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policies.example/terms")));
                return;
            default:
                // First tries the market URI built from the host activity's package name, with
                // extra intent flags. If no app can handle it, the same listing is opened as a
                // store web page instead. Only ActivityNotFoundException from the first attempt is
                // caught.
                Uri parse = Uri.parse("market://details?id=" + aboutDialogFragment.getActivity().getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                intent.addFlags(1208483840);
                try {
                    aboutDialogFragment.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    aboutDialogFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + aboutDialogFragment.getActivity().getPackageName())));
                    return;
                }
        }
    }
}
