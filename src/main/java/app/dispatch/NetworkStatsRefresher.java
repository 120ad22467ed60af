/*
 * Drives the network dialog's refresh loop. run fills in the carrier, the IPv4 address and the
 * download rate, then starts a single ping. The ping callbacks post showPing through the dialog's
 * handler, and showPing updates the ping text and bars, then posts run again a second later. The
 * loop ends when a step finds the dialog no longer added, and lastRxBytes carries the
 * received-byte counter from one run to the next.
 */
package app.dispatch;

import android.content.Context;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

import com.stealthcopter.networktools.Ping;
import com.tordaren.androidturbodrive.Endpoints;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import app.ui.NetworkStatusDialog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Kind 20: one refresh of the network dialog (carrier, local IP, download speed, ping with its
 * minimum and maximum, signal bars), then the next one a second later while the dialog is shown.
 */
public final class NetworkStatsRefresher implements Runnable, Ping.PingListener {
    public final Object owner;
    /**
     * -1 means there is no earlier sample, so the first run shows no speed and only records the
     * counter.
     */
    public long lastRxBytes = -1;

    public NetworkStatsRefresher(Object owner, int kind) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NetworkStatusDialog dialog = (NetworkStatusDialog) owner;
        // Ends the loop once the dialog is detached. Past this point requireContext would throw.
        if (!dialog.isAdded()) {
            return;
        }
        String carrier = ((TelephonyManager) dialog.requireContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        dialog.carrierText.setText(carrier == null || carrier.isEmpty() ? "-" : carrier);
        dialog.ipText.setText(localAddress());
        long rxBytes = TrafficStats.getTotalRxBytes();
        // The speed is the byte change over roughly one cycle; for example, 2097152 then 3145728
        // bytes gives 1048576 / 1024 = 1024 KB/s. A counter that went backwards is skipped but
        // still recorded.
        if (lastRxBytes >= 0 && rxBytes >= lastRxBytes) {
            dialog.speedText.setText((rxBytes - lastRxBytes) / 1024 + " KB/s");
        }
        lastRxBytes = rxBytes;
        // The next run is scheduled from showPing only after this ping reports back, so the pace
        // is about one second plus the ping time.
        Ping.onAddress(Endpoints.pingHost).setTimeOutMillis(1000).setTimes(1).doPing(this);
    }

    public static String localAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A 4-byte address is IPv4. The first non-loopback one found is returned, and
                    // "-" when there is none or on any error.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "-";
    }

    /**
     * Back on the main thread: records the sample, colours the bars (green under 100 ms, yellow
     * under 200 ms, red above, grey with no answer) and schedules the next refresh.
     */
    public final void showPing(int ms) {
        NetworkStatusDialog dialog = (NetworkStatusDialog) owner;
        if (!dialog.isAdded()) {
            return;
        }
        int grey = 0xFF9E9E9E;
        // 0 comes from onError, or from an average that rounds up to 0, and counts as no answer.
        if (ms > 0) {
            dialog.entries.add(ms);
            dialog.minValue = Math.min(dialog.minValue, ms);
            dialog.maxValue = Math.max(dialog.maxValue, ms);
            dialog.pingText.setText(ms + " ms (" + dialog.minValue + "-" + dialog.maxValue + ")");
            // For example, 150 ms lights two yellow bars and leaves the third grey, and 250 ms
            // lights one red bar.
            if (ms < 100) {
                dialog.setIndicatorColors(0xFF4CAF50, 0xFF4CAF50, 0xFF4CAF50);
            } else if (ms < 200) {
                dialog.setIndicatorColors(0xFFFFC107, 0xFFFFC107, grey);
            } else {
                dialog.setIndicatorColors(0xFFF44336, grey, grey);
            }
        } else {
            dialog.pingText.setText("-");
            dialog.setIndicatorColors(grey, grey, grey);
        }
        dialog.handler.postDelayed(this, 1000L);
    }

    @Override
    public void onResult(PingResult pingResult) {
    }

    @Override
    public void onFinished(PingStats pingStats) {
        // The average is rounded up, so 12.3 ms shows as 13.
        int ms = (int) Math.ceil(pingStats.getAverageTimeTaken());
        ((NetworkStatusDialog) owner).handler.post(() -> showPing(ms));
    }

    @Override
    public void onError(Exception e) {
        ((NetworkStatusDialog) owner).handler.post(() -> showPing(0));
    }
}
