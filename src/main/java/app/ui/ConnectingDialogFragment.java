/*
 * Runs a timed, simulated nearby-device search inside a non-cancelable dialog sized to 80% of the
 * screen. scheduleNextStep posts work on one main-thread handler after a random delay.
 * showNextStep appends one "Device" row per call until counter reaches maxSteps, then shows a
 * summary with the elapsed seconds and slides the dialog down and dismisses it five seconds later.
 * The counter, finished and startTime fields carry this state between the click handlers and the
 * posted work. The close button clears everything still queued on the handler before dismissing.
 */
package app.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tordaren.androidturbodrive.R;
import com.google.android.material.button.MaterialButton;

import java.util.Random;

import androidx.core.content.ContextCompat;
import app.util.ActivityUtils;

public class ConnectingDialogFragment extends DialogFragment {

    public final Random random = new Random();
    /**
     * Upper bound on rows, and also the count passed to the finish summary, so the summary reports
     * 10 devices whatever the timing.
     */
    private final int maxSteps = 10;
    public FrameLayout container;
    public LinearLayout progressLayout;
    public TextView titleText;
    public TextView subtitleText;
    public MaterialButton actionButton;

    /**
     * Bound to the main looper so posted work runs on the UI thread, where the views are changed;
     * removeCallbacksAndMessages(null) on it cancels every pending step and delayed dismiss at
     * once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rows added so far; it also picks the row letter, 0 giving 'A' and 9 giving 'J'.
     */
    public int counter = 0;
    /**
     * Set once the summary has been shown; after that showNextStep and scheduleNextStep do nothing
     * and the close button keeps the summary text.
     */
    public boolean finished = false;
    public long startTime = 0; // Set when user clicks Start

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Window features have to be requested before the dialog's content is set, so this
            // runs before the inflated view is returned.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide default dialog title
        }
        return inflater.inflate(R.layout.dialog_connecting_games, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside touches don't dismiss this dialog.
        setCancelable(false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();

            if (window != null) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );

                // Set height to 80% of screen height
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.80);

                // Set width to 80% of screen width
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);

                // With a 1080 × 2400 screen the casts truncate to 864 × 1920 pixels.
                window.setLayout(width, height);

                // The transparent window background leaves only the inflated layout's own
                // background visible.
                window.setBackgroundDrawableResource(android.R.color.transparent); // Make background transparent
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_up));

        ActivityUtils.setupActivity(getActivity());

        container = view.findViewById(R.id.cloudContainer);
        progressLayout = view.findViewById(R.id.progressLayout);
        titleText = view.findViewById(R.id.titleText);
        subtitleText = view.findViewById(R.id.subtitleText);
        actionButton = view.findViewById(R.id.actionButton);

        actionButton.setOnClickListener(buttonView -> {
            if (!finished) {
                // Start process

                actionButton.setText("STOP");

                counter = 0;
                subtitleText.setText(getString(R.string.finding_nearby_players));

                progressLayout.setVisibility(View.VISIBLE);
                startTime = System.currentTimeMillis();

                scheduleNextStep();
            } else {
                // Dismiss
                dismiss();
            }
        });
        actionButton.setOnClickListener(new ClickListener(this, 1));

        ImageView closeButton = view.findViewById(R.id.closeButton);

        closeButton.setOnClickListener(v -> {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
            view.startAnimation(animation);
            if (!(this.finished)) {
                subtitleText.setText(getString(R.string.game_stopped_by_user));
            }
            // Clears every queued step and the pending auto-dismiss, so no further row is added
            // and the summary's own dismiss can't run after this one.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                dismiss(); // close dialog after animation completes
            }, 475);
        });
    }

    public void scheduleNextStep() {
        if (counter < maxSteps && !finished) {
            // nextInt(2500) returns 0 to 2499, so each step waits 500 to 2999 ms.
            int delay = 500 + random.nextInt(2500);
            handler.postDelayed(new app.dispatch.DispatchTask(this, 9), delay);
        }
    }

    private void showNextStep() {
        // Both guards are rechecked here because a step can already be queued when finished
        // changes.
        if (counter < maxSteps && !finished) {

            TextView discoveredDevice = new TextView(getContext());
            // 'A' + counter gives the row letter, e.g. counter 2 gives "Device C".
            discoveredDevice.setText((char) (0x1F539) + " Device " + (char) ('A' + counter));
            discoveredDevice.setTextSize(18);
            discoveredDevice.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            discoveredDevice.setPadding(16, 8, 16, 8);
            discoveredDevice.setTypeface(Typeface.DEFAULT_BOLD);

            progressLayout.addView(discoveredDevice);
            counter++;
            scheduleNextStep();
        } else if (!finished) {
            finished = true;
            // Integer division below drops the remainder, so 12,850 ms shows as 12 seconds.
            long timeSpent = (System.currentTimeMillis() - startTime);


            subtitleText.setText(getString(R.string.devices_found_in_seconds, maxSteps, timeSpent / 1000));
            actionButton.setText("EXIT");
            TextView completeText = new TextView(getContext());
            completeText.setText(getString(R.string.adding_device_to_list));
            completeText.setTypeface(Typeface.DEFAULT_BOLD);

            completeText.setGravity(Gravity.START);
            completeText.setTextSize(18);
            completeText.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
            progressLayout.addView(completeText);
            // After 5000 ms the view slides down, and 475 ms later the dialog closes; pressing
            // close first cancels this through removeCallbacksAndMessages.
            handler.postDelayed(() -> {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
                this.getView().startAnimation(animation);
                handler.postDelayed(() -> {
                    dismiss(); // close dialog after animation completes
                }, 475);
            }, 5000);
        }
    }

}
