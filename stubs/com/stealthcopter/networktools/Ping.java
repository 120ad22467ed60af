// Stand-in for AndroidNetworkTools (not served here): pings a host by a timed InetAddress reachability check, as many times as asked, on its own thread.
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.net.InetAddress;

public final class Ping {
    private final String address;
    private int timeOutMillis = 1000;
    private int times = 1;

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    public Ping setTimes(int times) {
        this.times = times;
        return this;
    }

    public Ping doPing(PingListener listener) {
        new Thread(() -> {
            try {
                InetAddress host = InetAddress.getByName(address);
                float total = 0, min = -1, max = -1;
                int lost = 0;
                for (int i = 0; i < times; i++) {
                    long start = System.nanoTime();
                    // Only Java's reachability check is timed here, while the library first tries
                    // the system ping command.
                    boolean reachable = host.isReachable(timeOutMillis);
                    float taken = (System.nanoTime() - start) / 1e6f;
                    // Each result is empty here, while the library's result carries the address,
                    // whether it answered and the time taken.
                    listener.onResult(new PingResult());
                    if (!reachable) {
                        lost++;
                        continue;
                    }
                    total += taken;
                    min = min < 0 ? taken : Math.min(min, taken);
                    max = Math.max(max, taken);
                }
                int received = times - lost;
                listener.onFinished(new PingStats(lost, received == 0 ? 0 : total / received, min, max));
            } catch (Exception e) {
                listener.onError(e);
            }
        }, "Ping").start();
        return this;
    }

    public interface PingListener {
        void onResult(PingResult pingResult);

        void onFinished(PingStats pingStats);

        void onError(Exception e);
    }
}
