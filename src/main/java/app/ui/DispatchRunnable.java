package app.ui;

import com.google.android.gms.tasks.TaskCompletionSource;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.view.View;

import app.dispatch.ResultCallback;

/**
 * Runs the deferred call chosen by action. The Object fields carry that call's
 * arguments and are cast per branch, so a mismatched pairing throws ClassCastException only when
 * run.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object extra;
    public final int action;

    public DispatchRunnable(Object target, Object first, Object second, Object third, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int action = this.action;
        Object extra = this.extra;
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        Object target = this.target;
        // Only action 0 is handled; any other value does nothing.
        switch (action) {
            // target must be a ResultCallback whose payload is a ThumbnailUploadResult. The second
            // string passed to createPost is always null.
            case 0:
                ((ThumbnailUploadResult) ((ResultCallback) target).payload).owner.owner.createPost((String) first, (String) null, (String) second, (String) third, (View) extra);
                return;
        }
    }
}
