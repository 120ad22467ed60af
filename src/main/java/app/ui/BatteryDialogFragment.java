/*
 * Shows a battery-status dialog made of three colored segments and a group of text fields. It is
 * kept non-cancelable and sized to 80 percent of the screen. batteryReceiver is registered for the
 * battery-changed broadcast in onResume and unregistered in onPause. playChargeAnimation fills the
 * segments green from A to C, and playDischargeAnimation fills them red from C to A. Each first
 * stops any running sequence and greys the bars, then hands the end of its sequence to
 * AnimationEndListener. The segment views are found in onViewCreated, so the animation and color
 * methods need that to have run first.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tordaren.androidturbodrive.R;

import app.util.ActivityUtils;
import constraints.ConstraintReceiver;

public class BatteryDialogFragment extends DialogFragment {
    /**
     * These are the three battery bars, filled in the order A, B, C when charging and C, B, A when
     * discharging.
     */
    public View segmentA, segmentB, segmentC;
    /**
     * Holds the last started set so cancelAnimations can stop it. Each play call builds a new set
     * rather than reusing this one.
     */
    public AnimatorSet dischargeAnimation;

    public AnimatorSet chargeAnimation;

    public TextView statusText, percentText, tempText;
    public TextView voltageText, healthText, techText;
    public TextView chargerText, typeText, capacityText;
    public String status = "";

    /**
     * Each segment animates backgroundColor from light grey to green over 400 ms, one after
     * another. A full run therefore takes 1200 ms before the type 0 listener fires. Cancelling and
     * greying first makes a second call restart from an empty bar instead of running two sets on
     * the same views.
     */
    public static void playChargeAnimation(BatteryDialogFragment batteryDialogFragment) {
        batteryDialogFragment.cancelAnimations();
        batteryDialogFragment.resetColors();
        int firstGrey = Color.parseColor("#D3D3D3");
        int secondGrey = Color.parseColor("#D3D3D3");
        ObjectAnimator animatorA = ObjectAnimator.ofArgb(batteryDialogFragment.segmentA, "backgroundColor", firstGrey, Color.GREEN);

        animatorA.setDuration(400);
        ObjectAnimator animatorB =
                ObjectAnimator.ofArgb(batteryDialogFragment.segmentB, "backgroundColor", secondGrey,
                        Color.GREEN);
        animatorB.setDuration(400);
        ObjectAnimator animatorC = ObjectAnimator.ofArgb(batteryDialogFragment.segmentC, "backgroundColor", Color.parseColor("#D3D3D3"),
                Color.GREEN);
        animatorC.setDuration(400);
        batteryDialogFragment.chargeAnimation = new AnimatorSet();
        batteryDialogFragment.chargeAnimation.playSequentially(animatorA, animatorB, animatorC);
        batteryDialogFragment.chargeAnimation.addListener(new AnimationEndListener(batteryDialogFragment, 0));
        batteryDialogFragment.chargeAnimation.start();
    }

    /**
     * Mirrors the charge sequence in red and in reverse order, starting at segmentC and ending at
     * segmentA. Its listener type 1 is routed to AnimationEndListener's default branch.
     */
    public static void playDischargeAnimation(BatteryDialogFragment batteryDialogFragment) {
        batteryDialogFragment.cancelAnimations();
        batteryDialogFragment.resetColors();
        int firstGrey = Color.parseColor("#D3D3D3");
        int secondGrey = Color.parseColor("#D3D3D3");
        ObjectAnimator animatorA = ObjectAnimator.ofArgb(batteryDialogFragment.segmentC, "backgroundColor",
                firstGrey, Color.RED);
        animatorA.setDuration(400);
        ObjectAnimator animatorB = ObjectAnimator.ofArgb(batteryDialogFragment.segmentB,
                "backgroundColor", secondGrey,
                Color.RED);
        animatorB.setDuration(400);
        ObjectAnimator animatorC =
                ObjectAnimator.ofArgb(batteryDialogFragment.segmentA, "backgroundColor",
                        Color.parseColor("#D3D3D3"), Color.RED);
        animatorC.setDuration(400);
        batteryDialogFragment.dischargeAnimation = new AnimatorSet();
        batteryDialogFragment.dischargeAnimation.playSequentially(animatorA, animatorB, animatorC);
        batteryDialogFragment.dischargeAnimation.addListener(new AnimationEndListener(batteryDialogFragment, 1));
        batteryDialogFragment.dischargeAnimation.start();
    }

    /**
     * Uses the same grey that both animations start from, so the first animated frame shows no
     * color jump.
     */
    public final void resetColors() {
        int greyColor = Color.parseColor("#D3D3D3");
        segmentA.setBackgroundColor(greyColor);
        segmentB.setBackgroundColor(greyColor);
        segmentC.setBackgroundColor(greyColor);
    }

    /**
     * Only sets that are still running are cancelled, and a finished or never-created set is left
     * alone. AnimatorSet.cancel still delivers onAnimationEnd to listeners, so a cancelled
     * sequence's AnimationEndListener schedules its DispatchTask as well. The bars are greyed even
     * when nothing was running.
     */
    public final void cancelAnimations() {
        AnimatorSet chargeSet = chargeAnimation;
        if (chargeSet != null && chargeSet.isRunning()) {
            chargeAnimation.cancel();
        }
        AnimatorSet dischargeSet = dischargeAnimation;
        if (dischargeSet != null && dischargeSet.isRunning()) {
            dischargeAnimation.cancel();
        }
        resetColors();
    }

    /**
     * Built together with the fragment (code 1), so onResume registers and onPause unregisters the
     * same instance.
     */
    public final ConstraintReceiver batteryReceiver = new ConstraintReceiver(this, 1);

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits battery updates to the time the
        // dialog is resumed. Because ACTION_BATTERY_CHANGED is a sticky broadcast, the receiver
        // gets the current state right after registering.
        if (getContext() != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            getContext().registerReceiver(batteryReceiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getContext() != null) {
            getContext().unregisterReceiver(batteryReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        // Animations are stopped while the segment views still exist, since the running animators
        // hold and update those views.
        cancelAnimations();
        super.onDestroyView();
    }

    // Called when the fragment layout is created
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle s) {
        super.onViewCreated(v, s);
        v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
        ActivityUtils.setupActivity(getActivity());

        segmentA = v.findViewById(R.id.segmentA);
        segmentB = v.findViewById(R.id.segmentB);
        segmentC = v.findViewById(R.id.segmentC);

        statusText = v.findViewById(R.id.status_battery);
        percentText = v.findViewById(R.id.percentage_battery);
        tempText = v.findViewById(R.id.temperature_battery);

        voltageText = v.findViewById(R.id.voltage_battery);
        healthText = v.findViewById(R.id.health_battery);
        chargerText = v.findViewById(R.id.battery_charger);
        typeText = v.findViewById(R.id.type_battery);

        techText = v.findViewById(R.id.teknologi_baterai);
        TextView infoText = v.findViewById(R.id.txtinformasi);
        capacityText = v.findViewById(R.id.kapasitas_baterai);

        ImageView btnBack = v.findViewById(R.id.backbutton);
        // The back image is handled by CardClickListener with code 3 and the root view.
        btnBack.setOnClickListener(new CardClickListener(3, this, v));
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(false);  // Prevent dialog from being dismissed by touching outside

        if (getDialog() != null && getDialog().getWindow() != null) {
            // Ambil window dari dialog
            Window window = getDialog().getWindow();
            if (window != null) {
                // Sembunyikan navbar (Immersive sticky mode)
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );

                // Set ukuran dialog
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);
                // Same 80 percent sizing as the about dialog. For example, a 720 x 1280 display
                // gives a 576 x 1024 window.
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);
                window.setLayout(width, height);

                // Set background dialog
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

        // Debugging: Pastikan onStart() terpanggil
        Log.d("DialogFragment", "onStart() terpanggil!");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog receives its content, so it is
        // done while the view is being created.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.fragment_battery, container, false);
    }
}
