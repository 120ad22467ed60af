/*
 * Base for trackers whose state comes from system broadcasts: tracking registers one receiver on
 * the application context with a filter the subclass supplies, and stopping unregisters it.
 */
package constraints;

import logging.Logger;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import taskexec.TaskExecutor;

public abstract class ReceiverConstraintTracker extends ConstraintTracker {
    public static final String TAG = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr");
    public final ConstraintReceiver receiver;

    public ReceiverConstraintTracker(Context context, TaskExecutor taskExecutor) {
        super(context, taskExecutor);
        this.receiver = new ConstraintReceiver(this, 0);
   }

    @Override
    public final void startTracking() {
        Logger.get().debug(TAG, getClass().getSimpleName() + ": registering receiver", new Throwable[0]);
        IntentFilter intentFilter = getIntentFilter();
        this.appContext.registerReceiver(receiver, intentFilter);
   }

    @Override
    public final void stopTracking() {
        Logger.get().debug(TAG, getClass().getSimpleName() + ": unregistering receiver", new Throwable[0]);
        ConstraintReceiver receiver = this.receiver;
        // Unregistering must pass the same instance that was registered, which is why one receiver
        // is kept per tracker; without a prior start, Android throws IllegalArgumentException.
        this.appContext.unregisterReceiver(receiver);
   }

    public abstract IntentFilter getIntentFilter();

    public abstract void handleIntent(Intent intent);
}
