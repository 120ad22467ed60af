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

/**
 * Handles home buttons by action. 0 opens the installed-app list, 1 does the same and may show an
 * ad, 2 boosts the selected app, 3 shows tips, and anything else opens the panel dialog.
 */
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
                homeFragment.startActivity(new Intent(homeFragment.getActivity(), (Class<?>) InstalledAppActivity.class));
                return;
            case 1:
                homeFragment.startActivity(new Intent(homeFragment.getActivity(), (Class<?>) InstalledAppActivity.class));
                MainActivity mainActivity = homeFragment.mainActivity;
                // When mainActivity is null, only the activity start happens.
                if (mainActivity != null) {
                    mainActivity.showAdIfDue();
                    return;
                }
                return;
            case 2:
                // Only HomeFragment.updateSelection sets selectedApp, and only for a valid
                // carousel center; until then a toast is shown instead.
                if (homeFragment.selectedApp != null) {
                    MainActivity mainActivity2 = (MainActivity) homeFragment.requireActivity();
                    homeFragment.getActivity();
                    String packageName = homeFragment.selectedApp.getPackageName();
                    // Show the boost dialog for the selected app
                    mainActivity2.overlayView.setVisibility(View.VISIBLE);
                    // Both preferences read as false when never set.
                    boolean hudEnabled = mainActivity2.prefs.getBoolean("floating_hud_pref", false);
                    boolean ramBoostEnabled = mainActivity2.prefs.getBoolean("ram_boost_pref", false);
                    mainActivity2.boostView = View.inflate(mainActivity2, 2131558463, null);
                    mainActivity2.boostDialog = new Dialog(mainActivity2, 2132017505);
                    mainActivity2.boostDialog.getWindow().setFlags(8, 8);
                    mainActivity2.boostDialog.setContentView(mainActivity2.boostView);
                    mainActivity2.boostDialog.setOnShowListener(new DialogShowListener(mainActivity2, 0));
                    // Stored on the activity before show so the show and animator listeners, which
                    // receive the activity, can read the package, dialog and view.
                    mainActivity2.boostPackageName = packageName;
                    LottieAnimationView animationView = (LottieAnimationView) mainActivity2.boostDialog.findViewById(R.id.loadingAnimation);
                    TextView statusView = (TextView) mainActivity2.boostDialog.findViewById(2131362825);
                    animationView.addAnimatorListener(new LaunchAfterAnimation(mainActivity2, ramBoostEnabled, statusView, hudEnabled));
                    animationView.playAnimation();
                    mainActivity2.boostDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    mainActivity2.boostDialog.show();
                    return;
                } else {
                    Toast.makeText(homeFragment.getActivity(), homeFragment.getString(R.string.to_be_boosted), 0).show();
                    return;
                }
            case 3:
                String tipsPackage = homeFragment.selectedPackage;
                // Rejects both null and empty package names.
                if (tipsPackage != null && !tipsPackage.isEmpty()) {
                    ((MainActivity) homeFragment.requireActivity()).showTips(homeFragment.selectedPackage);
                } else {
                    Toast.makeText(homeFragment.requireContext(), "Tips not available", 0).show();
                }
                return;
            default:
                new PanelDialogFragment().show(homeFragment.requireActivity().getSupportFragmentManager(), "PanelDialog");
                return;
        }
    }
}
