/*
 * Shows a non-cancellable dialog for a panel service, with a button whose label tells whether
 * PanelService is already running. The label is set once, when the view is created, by scanning
 * running services. The button and the close icon go to CardClickListener with kinds 10 and 11
 * together with this fragment, which also keeps a BillingManager built from the host activity.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.feed.BillingManager;
import app.util.ActivityUtils;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.service.PanelService;
import com.google.android.material.button.MaterialButton;

public class PanelDialogFragment extends DialogFragment {
    public BillingManager loader;

    /**
     * Matches by fully qualified class name against each running service the system reports; a
     * null ActivityManager counts as not running.
     */
    public static boolean isPanelServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return false;
        // From API 26 this call returns only the calling app's own services, which still finds
        // PanelService when it runs in this app.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (PanelService.class.getName().equals(runningServiceInfo.service.getClassName())) return true;
        }
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(1);
        }
        return layoutInflater.inflate(R.layout.dialog_layout_panel, viewGroup, false);
    }

    @Override
    public final void onStart() {
        Window window;
        super.onStart();
        setCancelable(false);
        // Returns early when the fragment is shown without a dialog or window.
        if (getDialog() == null || getDialog().getWindow() == null || (window = getDialog().getWindow()) == null) return;
        window.getDecorView().setSystemUiVisibility(4098);
        // Size is 80% of screen width and height, as in the other dialogs.
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8d), (int) (getResources().getDisplayMetrics().heightPixels * 0.8d));
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        ActivityUtils.setupActivity(getActivity());
        this.loader = new BillingManager(getActivity());
        MaterialButton btn = (MaterialButton) view.findViewById(R.id.update_button);
        // Checked only here, so the label does not change if the service starts or stops while the
        // dialog is open.
        if (isPanelServiceRunning(requireContext())) {
            btn.setText(getString(R.string.panel_is_running_button));
        } else {
            btn.setText(getString(R.string.panel_run_button));
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.closeActivityButton);
        // The button itself is passed along so the listener can act on it.
        btn.setOnClickListener(new CardClickListener(10, this, btn));
        imageView.setOnClickListener(new CardClickListener(11, this, view));
    }
}
