/*
 * Handles the home screen's button clicks using an action code fixed at construction. Codes 0 and
 * 1 open the installed-app list, and code 1 also calls MainActivity.showAdIfDue. Code 2 builds and
 * shows a boost dialog for HomeFragment's selectedApp. Code 3 shows tips for selectedPackage. Any
 * other code opens a new PanelDialogFragment.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.tordaren.androidturbodrive.InstalledAppActivity;
import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;

public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment homeFragment = this.fragment;
        switch (this.action) {
            case 0:
                homeFragment.startActivity(new Intent(homeFragment.getActivity(), InstalledAppActivity.class));
                return;
            case 1:
                homeFragment.startActivity(new Intent(homeFragment.getActivity(), InstalledAppActivity.class));
                MainActivity mainActivity = homeFragment.mainActivity;
                // The ad step is skipped when the fragment holds no MainActivity reference.
                if (mainActivity != null) {
                    mainActivity.showAdIfDue();
                    return;
                }
                return;
            case 2:
                // Without a centered app, the user gets a toast instead of a dialog.
                if (homeFragment.selectedApp != null) {
                    MainActivity boostActivity = (MainActivity) homeFragment.requireActivity();
                    homeFragment.getActivity();
                    String packageName = homeFragment.selectedApp.getPackageName();
                    // Show the boost dialog for the selected app
                    boostActivity.overlayView.setVisibility(View.VISIBLE);
                    // Both switches are read from the activity's prefs at click time, defaulting
                    // to false. They are then given to LaunchAfterAnimation, which is registered
                    // as the loading animation's listener together with the status text view.
                    boolean hudEnabled = boostActivity.prefs.getBoolean("floating_hud_pref", false);
                    boolean ramBoostEnabled = boostActivity.prefs.getBoolean("ram_boost_pref", false);
                    boostActivity.boostView = View.inflate(boostActivity, 2131558463, null);
                    boostActivity.boostDialog = new Dialog(boostActivity, 2132017505);
                    boostActivity.boostDialog.getWindow().setFlags(8, 8);
                    boostActivity.boostDialog.setContentView(boostActivity.boostView);
                    boostActivity.boostDialog.setOnShowListener(new DialogShowListener(boostActivity, 0));
                    // The target package is stored on the activity rather than passed into the
                    // listeners created here.
                    boostActivity.boostPackageName = packageName;
                    LottieAnimationView animationView = (LottieAnimationView) boostActivity.boostDialog.findViewById(R.id.loadingAnimation);
                    TextView statusView = (TextView) boostActivity.boostDialog.findViewById(2131362825);
                    animationView.addAnimatorListener(new LaunchAfterAnimation(boostActivity, ramBoostEnabled, statusView, hudEnabled));
                    animationView.playAnimation();
                    // A ColorDrawable of 0 is fully transparent, so only the inflated layout is
                    // visible around the content.
                    boostActivity.boostDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    boostActivity.boostDialog.show();
                    return;
                } else {
                    Toast.makeText(homeFragment.getActivity(), homeFragment.getString(R.string.to_be_boosted), 0).show();
                    return;
                }
            case 3:
                String tipsPackage = homeFragment.selectedPackage;
                // Both a null and an empty package string count as tips not available.
                if (tipsPackage != null && !tipsPackage.isEmpty()) {
                    ((MainActivity) homeFragment.requireActivity()).showTips(homeFragment.selectedPackage);
                } else {
                    Toast.makeText(homeFragment.requireContext(), "Tips not available", 0).show();
                }
                return;
            default:
                // A new PanelDialogFragment is created on each click and shown under the tag
                // PanelDialog.
                new PanelDialogFragment().show(homeFragment.requireActivity().getSupportFragmentManager(), "PanelDialog");
                return;
        }
    }
}
