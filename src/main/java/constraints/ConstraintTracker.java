/*
 * Holds one latest state value and tells listeners when it changes; subclasses read the state and
 * start or stop tracking. setState and removeListener share one lock, and notices run on the task
 * executor's serial executor.
 */
package constraints;

import app.dispatch.ResultCallback;

import logging.Logger;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import listeners.ConstraintListener;

import notifiers.StateNotifier;

import executors.SerialExecutor;

import taskexec.TaskExecutor;

public abstract class ConstraintTracker {
    public static final String TAG = Logger.tagWithPrefix("ConstraintTracker");
    public final Context appContext;
    public Object state;
    public final TaskExecutor taskExecutor;
    public final Object lock;
    public final LinkedHashSet listeners = new LinkedHashSet<>();

    public ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        this.lock = new Object();
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        this.taskExecutor = taskExecutor;
   }

    public abstract Object readState();

    public final void removeListener(ConstraintListener listener) {
        Object lockObject = this.lock;
        synchronized (lockObject) {
            boolean remove = this.listeners.remove(listener);
            // Tracking stops only when this call removed a listener and none remain; removing an
            // unknown listener changes nothing.
            if (remove && this.listeners.isEmpty()) {
                stopTracking();
           }
       }
   }

    public final void setState(Object obj) {
        Object lockObject = this.lock;
        synchronized (lockObject) {
            Object prevState = this.state;
            // The reference check covers two nulls and equals covers equal but distinct objects,
            // so a repeated identical state sends no notice.
            if (prevState != obj && (prevState == null || !prevState.equals(obj))) {
                this.state = obj;
                // Listeners are copied under the lock so the queued notifier works on a fixed list
                // even if listeners change before it runs.
                ArrayList listSnapshot = new ArrayList(this.listeners);
                ((SerialExecutor) ((ResultCallback) this.taskExecutor).serialExecutor).execute(new StateNotifier(7, this, listSnapshot));
           }
       }
   }

    public abstract void startTracking();

    public abstract void stopTracking();

}
