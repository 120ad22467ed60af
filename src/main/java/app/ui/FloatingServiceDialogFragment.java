/*
 * Shows a non-cancelable dialog that lets the user start or stop a floating overlay service.
 * onViewCreated plays a zoom animation, creates a BillingManager, and labels the main button stop
 * or start depending on whether FloatingViewService is among the running services. Clicks on that
 * button and on the close image go to CardClickListener with codes 8 and 9, together with this
 * fragment and the button or root view. onStart sizes the window to 80% of the screen, hides
 * navigation and clears the window background.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.feed.BillingManager;
import app.util.StatusBarHelper;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.service.FloatingViewService;
import com.google.android.material.button.MaterialButton;

public class FloatingServiceDialogFragment extends DialogFragment {

    public BillingManager adHelper;

    /**
     * Scans the running services reported by ActivityManager for one whose class name equals
     * FloatingViewService's, returning false when the manager is unavailable; on recent Android
     * releases the list covers only the calling app's own services.
     */
    public final boolean isFloatingServiceRunning(Context context) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (FloatingViewService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens while the view is being created.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.fragment_floating_service_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Back presses and outside taps cannot dismiss the dialog, so closing depends on the
        // buttons' listeners.
        setCancelable(false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                );
                // The window is 80% of the display in each direction, e.g. 1080x2400 pixels gives
                // 864x1920; the int cast drops any fraction.
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);
                window.setLayout(width, height);

                // Removing the default dialog background leaves only the inflated layout's own
                // drawing visible.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Animate Open Dialog
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom);
        view.startAnimation(animation);

        StatusBarHelper.setupTransparentStatusBar(getActivity());

        adHelper = new BillingManager(getActivity());

        MaterialButton buttonFloating = view.findViewById(R.id.floating_service_button);
        // The label reflects the service state only at the moment the view is created; the button
        // itself is passed to its listener along with this fragment.
        if (isFloatingServiceRunning(requireContext())) {
            buttonFloating.setText(getString(R.string.floating_stop));
        } else {
            buttonFloating.setText(getString(R.string.floating_start));
        }
        ImageView buttonClose = view.findViewById(R.id.floating_dialog_close);

        buttonFloating.setOnClickListener(new CardClickListener(8, this,buttonFloating));

        buttonClose.setOnClickListener(new CardClickListener(9, this,view));
    }
}
