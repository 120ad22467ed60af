/*
 * Shows the current network in a non-cancellable dialog sized to 80% of the screen, with carrier,
 * IP, ping and speed labels, a status line and three colour bars. onViewCreated binds the views
 * and posts a DispatchTask to the root view. It then classifies the active network once as
 * cellular, Wi-Fi or offline. Finally it schedules a NetworkStatsRefresher on a main-thread
 * handler one second later. Views, handler and sample fields are public, so objects handed this
 * dialog can reach them.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;

import app.dispatch.NetworkStatsRefresher;
import app.dispatch.DispatchTask;

import java.util.ArrayList;

public class NetworkStatusDialog extends DialogFragment {
    public final boolean enabled = true;

    public View colorBarOne;
    public View colorBarTwo;
    public View colorBarThree;

    public TextView carrierText;
    public TextView ipText;
    public TextView pingText;
    public TextView speedText;
    public TextView statusText;

    public Handler handler;
    public final ArrayList entries = new ArrayList<>();
    /**
     * These start at opposite int extremes, so any value compared first is no greater than
     * minValue and no smaller than maxValue.
     */
    public int minValue = Integer.MAX_VALUE;
    public int maxValue = Integer.MIN_VALUE;
    public double ratio = 0.0;

    public MainActivity mainActivity;

    /**
     * The arguments are colour ints, not resource ids, and are applied to bars one, two and three
     * in order.
     */
    public final void setIndicatorColors(int start, int mid, int end) {
        colorBarOne.setBackgroundColor(start);
        colorBarTwo.setBackgroundColor(mid);
        colorBarThree.setBackgroundColor(end);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Remove the default title bar
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.dialog_network, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Prevent dialog dismissal by back press or outside touch
        setCancelable(false);

        // Hide navigation and make immersive fullscreen
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                // Get screen dimensions
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;

                // Calculate 80% of dimensions
                int dialogWidth = (int) (screenWidth * 0.8);
                int dialogHeight = (int) (screenHeight * 0.8);

                // Set window layout
                window.setLayout(dialogWidth, dialogHeight);

                // Make window background transparent
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }


    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws if the dialog is hosted by any activity other than MainActivity.
        mainActivity = (MainActivity) getActivity();
        // Posted to the root view, so the task runs on the UI thread after the current pass, once
        // the view is attached.
        view.post(new DispatchTask(this, 8));

        // Load animation
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        view.startAnimation(animation);

        carrierText = view.findViewById(R.id.carrier_name);
        speedText = view.findViewById(R.id.status_speed);
        ipText = view.findViewById(R.id.status_ip);
        pingText = view.findViewById(R.id.status_ping);
        colorBarOne = view.findViewById(R.id.color_one);
        colorBarTwo = view.findViewById(R.id.color_two);
        colorBarThree = view.findViewById(R.id.color_three);
        statusText = view.findViewById(R.id.status_text);
        // Bound to the main looper, so runnables posted through it run on the UI thread and may
        // touch the views.
        this.handler = new Handler(Looper.getMainLooper());

        View lteLockButton = view.findViewById(R.id.lte_lock_button);
        lteLockButton.setOnClickListener(new NetworkClickListener(this, 0));

        view.findViewById(R.id.wifi_button).setOnClickListener(new NetworkClickListener(this, 1));

        // Close button
        View closeButton = view.findViewById(R.id.closeButton);

        closeButton.setOnClickListener(new CardClickListener(6, this, view));


        // Each of the three flags below looks up the active network again and reads its
        // capabilities. A null manager or no active network leaves that flag false.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivityManager != null
                ? connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()) : null;

        // Only cellular or Wi-Fi transports count. An active network with only an Ethernet
        // transport, for example, leaves hasNetwork false, and the status reads Offline.
        boolean hasNetwork = capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
        ConnectivityManager wifiConnectivity = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifiCapabilities = wifiConnectivity != null
                ? wifiConnectivity.getNetworkCapabilities(wifiConnectivity.getActiveNetwork()) : null;

        boolean hasWifi = wifiCapabilities != null && (wifiCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
        ConnectivityManager cellularConnectivity = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities cellularCapabilities = cellularConnectivity != null
                ? cellularConnectivity.getNetworkCapabilities(cellularConnectivity.getActiveNetwork()) : null;

        boolean hasCellular = cellularCapabilities != null && (cellularCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));

        // Cellular is tested before Wi-Fi, so a network reporting both transports shows the
        // cellular string.
        if (hasNetwork) {
            if (hasCellular) {
                statusText.setText(getString(R.string.network_cellular));
            } else if (hasWifi) {
                statusText.setText("WiFi");
            }
        } else {
            statusText.setText("Offline");
        }
        // The first refresh is scheduled 1000 ms after the view is set up, on the main-thread
        // handler created above.
        this.handler.postDelayed(new NetworkStatsRefresher(this, 20), 1000L);
    }
}
