/*
 * Receives the outcome of a Ping run and passes the average time to the scan fragment's UI
 * handler. Only onFinished acts: it keeps the stats, then posts a MemoryProgressRunnable of kind 3
 * that carries the average. Errors and per-ping results are ignored.
 */
package app.ui;

import app.progress.MemoryProgressRunnable;

import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

public final class PingTimeListener implements Ping.PingListener {
    public final ScanFragment fragment;
    /** The last run's figures: MemoryProgressRunnable kind 3 tells from them whether any ping came back. */
    public PingStats stats;

    public PingTimeListener(ScanFragment scanFragment) {
        this.fragment = scanFragment;
    }

    @Override // com.stealthcopter.networktools.Ping.PingListener
    public final void onError(Exception exc) {
    }

    @Override // com.stealthcopter.networktools.Ping.PingListener
    public final void onFinished(PingStats pingStats) {
        // The (int) cast truncates, so an average of 12.9 is posted as 12.
        int averageTimeTaken = (int) pingStats.getAverageTimeTaken();
        // Stored before posting, so the posted runnable reads this run's stats and not an earlier
        // run's.
        this.stats = pingStats;
        this.fragment.uiHandler.post(new MemoryProgressRunnable(averageTimeTaken, 3, this));
    }

    @Override // com.stealthcopter.networktools.Ping.PingListener
    public final void onResult(PingResult pingResult) {
    }
}
