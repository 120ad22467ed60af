// Stand-in for AndroidNetworkTools (not served here): the figures of a run of pings (times in ms, over the answered pings).
package com.stealthcopter.networktools.ping;

public final class PingStats {
    private final int packetsLost;
    private final float averageTimeTaken;
    private final float minTimeTaken;
    private final float maxTimeTaken;

    public PingStats(int packetsLost, float averageTimeTaken, float minTimeTaken, float maxTimeTaken) {
        this.packetsLost = packetsLost;
        this.averageTimeTaken = averageTimeTaken;
        this.minTimeTaken = minTimeTaken;
        this.maxTimeTaken = maxTimeTaken;
    }

    public long getPacketsLost() {
        return packetsLost;
    }

    public float getAverageTimeTaken() {
        return averageTimeTaken;
    }

    public float getMinTimeTaken() {
        return minTimeTaken;
    }

    public float getMaxTimeTaken() {
        return maxTimeTaken;
    }
}
