// Stand-in for AndroidNetworkTools (not served here): the average time of a run of pings (ms, over the answered pings) and the fastest (-1 when none answered).
package com.stealthcopter.networktools.ping;

public final class PingStats {
    private final float averageTimeTaken;
    private final float minTimeTaken;

    public PingStats(int packetsLost, float averageTimeTaken, float minTimeTaken, float maxTimeTaken) {
        this.averageTimeTaken = averageTimeTaken;
        this.minTimeTaken = minTimeTaken;
    }

    public float getAverageTimeTaken() {
        return averageTimeTaken;
    }

    public float getMinTimeTaken() {
        return minTimeTaken;
    }
}
