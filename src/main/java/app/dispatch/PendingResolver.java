/*
 * Schedules a delayed backoff task on a scheduler, keeping no more than one pending: a new one is
 * scheduled only when none exists or the previous one was cancelled or has finished.
 */
package app.dispatch;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import async.HttpCallback;
import scheduling.ScheduledTask;
import scheduling.Scheduler;

public final class PendingResolver {
    public static final Logger LOGGER = Logger.getLogger(PendingResolver.class.getName());
    public final Scheduler scheduler;
    /**
     * Handle from the last schedule call; its state is read as a ScheduledTask to test cancelled
     * and done.
     */
    public HttpCallback pendingResolution;
    public Ticker ticker;
    public final SyncContext syncContext;

    public PendingResolver(Tickers tickers, SyncContext syncContext, Scheduler scheduler) {
        this.syncContext = syncContext;
        this.scheduler = scheduler;
    }

    public final void scheduleBackoff(GradientCycleTask backoffTimer) {
        Scheduler scheduler = this.scheduler;
        scheduler.reset();
        Ticker ticker = this.ticker;
        if (ticker == null) {
            // The ticker is created lazily on first use and kept afterwards.
            this.ticker = Tickers.create();
        }
        HttpCallback httpCallback = this.pendingResolution;
        if (httpCallback != null) {
            Object pendingState = httpCallback.state;
            if (!((ScheduledTask) pendingState).cancelled) {
                ScheduledTask scheduledTask = (ScheduledTask) pendingState;
                if (!scheduledTask.done) {
                    return;
                }
            }
        }
        // The delay in nanoseconds is whatever the ticker's nanoTime returns, and the task runs
        // through the sync context.
        long delay = this.ticker.nanoTime();
        TimeUnit timeUnit = TimeUnit.NANOSECONDS;
        SyncContext syncContext = this.syncContext;
        Scheduler backoffScheduler = this.scheduler;
        this.pendingResolution = backoffScheduler.schedule(backoffTimer, delay, timeUnit, syncContext);
        Level level = Level.FINE;
        Long boxedDelay = delay;
        LOGGER.log(level, "Scheduling DNS resolution backoff for {0}ns", boxedDelay);
    }
}
