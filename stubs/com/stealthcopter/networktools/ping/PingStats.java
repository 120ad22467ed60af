// Stand-in for AndroidNetworkTools (not served here): the average time of a run of pings (ms, over the answered pings).
package com.stealthcopter.networktools.ping;

public final class PingStats {
    private final float averageTimeTaken;

    public PingStats(int packetsLost, float averageTimeTaken, float minTimeTaken, float maxTimeTaken) {
        this.averageTimeTaken = averageTimeTaken;
    }

    public float getAverageTimeTaken() {
        return averageTimeTaken;
    }
}
