/*
 * Runs deferred work for ScanFragment. Type 0 runs the payload Runnable on the current thread,
 * then posts a PercentUpdater with the stored code to the fragment's uiHandler; other types do
 * nothing.
 */
package app.ui;

public final class ProgressRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object payload;
    public final int code;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ScanFragment scanFragment = (ScanFragment) this.target;
                Object task = this.payload;
                int percent = this.code;
                // getClass() only forces a NullPointerException when target is null, before the
                // payload can run.
                scanFragment.getClass();
                ((Runnable) task).run();
                // Posted only after task.run() returns, so a task that throws skips the percent
                // update.
                scanFragment.uiHandler.post(new PercentUpdater(scanFragment, percent, 1));
                return;
        }
    }

    /**
     * Both constructors set the same four fields; they differ only in the order of code and
     * payload.
     */
    public ProgressRunnable(Object target, int code, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.code = code;
        this.payload = payload;
    }

    public ProgressRunnable(Object target, Object payload, int code, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.code = code;
    }
}
