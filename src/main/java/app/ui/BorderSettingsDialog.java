/*
 * Edits the look of a gradient border: its width, corner radius, a two-way mode and a notch flag.
 * onViewCreated reads the four values from shared preferences and shows them in labels, a mode
 * highlight, a checkbox and a preview view. It then attaches listeners that change the public
 * fields directly and call saveSettings and then applyToBorderView, so preferences and preview
 * follow each edit. The service button's text reports whether FloatingBorderService was running
 * when the dialog opened.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util.ActivityUtils;

import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.service.FloatingBorderService;
import com.tordaren.androidturbodrive.util.GradientBorderView;
import com.google.android.material.button.MaterialButton;

public class BorderSettingsDialog extends DialogFragment {
    public GradientBorderView borderView;
    public CheckBox notchCheckBox;
    public TextView widthLabel;
    public TextView radiusLabel;
    public ImageView widthDownButton;
    public ImageView widthUpButton;
    public ImageView radiusDownButton;
    public ImageView radiusUpButton;
    public RelativeLayout modeLayoutA;
    public RelativeLayout modeLayoutB;
    /**
     * The step buttons move this value one unit at a time and keep it within 1 to 50.
     */
    public int borderWidth;
    public int cornerRadius;
    /**
     * 0 selects the first mode layout; highlightMode treats every other value as the second.
     */
    public int borderMode = 0;
    public boolean notchEnabled;

    /**
     * Scans the running-service list for an entry whose class name equals FloatingBorderService's
     * name. Returns false if the activity manager is unavailable or nothing matches.
     * Integer.MAX_VALUE asks for the whole list.
     */
    public final boolean isFloatingServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (FloatingBorderService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes all four settings on every call, under the same keys that onViewCreated reads.
     * apply() commits asynchronously, so the call returns before the data reaches storage.
     */
    public final void saveSettings() {
        ActivityUtils.preferences.edit().putInt("BORDER_WIDTH", borderWidth).apply();
        ActivityUtils.preferences.edit().putInt("CORNER_RADIUS", cornerRadius).apply();
        ActivityUtils.preferences.edit().putInt("BORDER_MODE", borderMode).apply();
        ActivityUtils.preferences.edit().putBoolean("NOTCH_ENABLE", notchEnabled).apply();
    }

    /**
     * Records the mode first so that a following saveSettings stores it. The chosen layout gets
     * the text colour and the other gets the translucent one.
     */
    public final void highlightMode(int mode) {
        borderMode = mode;
        if (mode == 0) {
            modeLayoutA.setBackgroundColor(getResources().getColor(R.color.text));
            modeLayoutB.setBackgroundColor(getResources().getColor(R.color.translucentColor));
        } else {
            modeLayoutB.setBackgroundColor(getResources().getColor(R.color.text));
            modeLayoutA.setBackgroundColor(getResources().getColor(R.color.translucentColor));
        }
    }

    /**
     * Pushes all four fields to the preview and forces a redraw. Does nothing when the layout has
     * no border view.
     */
    public final void applyToBorderView() {
        if (borderView != null) {
            borderView.setBorderWidth(borderWidth);
            borderView.setCornerRadius(cornerRadius);
            borderView.setBorderMode(borderMode);
            borderView.setNotchBorderEnabled(notchEnabled);
            borderView.invalidate();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getDialog() != null) {
            // The title feature has to be requested before the dialog's content is set, which is
            // why it happens here rather than in onStart.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return layoutInflater.inflate(R.layout.dialog_borders, viewGroup, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        setCancelable(false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                View decorView = dialogWindow.getDecorView();
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // The window takes 80% of each display dimension: for example, 1080 by 2400 pixels
                // gives 864 by 1920. The int cast drops any fraction.
                int screenWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
                int screenHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);
                dialogWindow.setLayout(screenWidth, screenHeight);
                // A transparent window background leaves only the inflated layout's own background
                // visible.
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        view.startAnimation(animation);
        ActivityUtils.setupActivity(getActivity());
        widthDownButton = view.findViewById(R.id.widthDownButton);
        widthUpButton = view.findViewById(R.id.widthUpButton);
        radiusDownButton = view.findViewById(R.id.radiusDownButton);
        radiusUpButton = view.findViewById(R.id.radiusUpButton);
        widthLabel = view.findViewById(R.id.widthLabel);
        radiusLabel = view.findViewById(R.id.radiusLabel);
        borderView = view.findViewById(R.id.borderView);
        notchCheckBox = view.findViewById(R.id.cb_notch_enable);
        modeLayoutA = view.findViewById(R.id.modeLayout);
        modeLayoutB = view.findViewById(R.id.modeLayoutB);
        MaterialButton serviceButton = view.findViewById(R.id.serviceButton);
        ImageView backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(new CardClickListener(4, this, view));
        // Paints mode 0 while the fields still hold their defaults; the saved mode loaded below
        // replaces it at the second highlightMode call.
        highlightMode(0);

        // Check if floating border service is running
        if (isFloatingServiceRunning(requireContext())) {
            serviceButton.setText(getString(R.string.border_clear));
        } else {
            serviceButton.setText(getString(R.string.border_applied));
        }

        // Load saved settings
        borderWidth = ActivityUtils.preferences.getInt("BORDER_WIDTH", 3);
        // Defaults when a key is missing: width 3, radius 50, notch on, mode 0.
        cornerRadius = ActivityUtils.preferences.getInt("CORNER_RADIUS", 50);
        notchEnabled = ActivityUtils.preferences.getBoolean("NOTCH_ENABLE", true);
        borderMode = ActivityUtils.preferences.getInt("BORDER_MODE", 0);
        widthLabel.setText(String.valueOf(borderWidth));
        radiusLabel.setText(String.valueOf(cornerRadius));
        highlightMode(borderMode);
        applyToBorderView();
        // The checkbox state is set before its listener is attached, so loading it does not
        // trigger a save.
        notchCheckBox.setChecked(notchEnabled);
        CheckedChangeHandler notchListener = new CheckedChangeHandler(this, 0);
        notchCheckBox.setOnCheckedChangeListener(notchListener);
        // BorderClickListener kinds 0 to 5 map to mode A, mode B, width down, width up, radius
        // down and radius up, in that order.
        BorderClickListener modeAListener = new BorderClickListener(this, 0);
        modeLayoutA.setOnClickListener(modeAListener);
        BorderClickListener modeBListener = new BorderClickListener(this, 1);
        modeLayoutB.setOnClickListener(modeBListener);
        widthLabel.setText(String.valueOf(borderWidth));
        radiusLabel.setText(String.valueOf(cornerRadius));
        BorderClickListener widthDownListener = new BorderClickListener(this, 2);
        widthDownButton.setOnClickListener(widthDownListener);
        BorderClickListener widthUpListener = new BorderClickListener(this, 3);
        widthUpButton.setOnClickListener(widthUpListener);
        BorderClickListener radiusDownListener = new BorderClickListener(this, 4);
        radiusDownButton.setOnClickListener(radiusDownListener);
        BorderClickListener radiusUpListener = new BorderClickListener(this, 5);
        radiusUpButton.setOnClickListener(radiusUpListener);
        serviceButton.setOnClickListener(new CardClickListener(5, this, serviceButton));
    }
}
