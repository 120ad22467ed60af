/*
 * Runs one of three jobs chosen by kind: a RAM boost that stops other apps' background processes
 * and reports how much memory became available, hiding the panel service's menu layout, or fading
 * out and detaching a label. The boost does its work where run is called and sends the result
 * through the tracker's handler, so the callback runs on that handler's thread and not on the
 * caller's. Any kind other than 16 or 18 takes the label branch.
 */
package app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.feed.BubbleView;

import com.tordaren.androidturbodrive.service.PanelService;

import constraints.ConstraintTrackers;

import app.dispatch.LoadCallback;

/**
 * Kind 16 (owner ConstraintTrackers built with a Context and a LoadCallback, run on its executor):
 * the RAM boost. Kind 18 (PanelService): hides the closed side panel. Kind 19 (BubbleView): fades
 * the reaction-time label out again.
 */
public final class ExecutorTask implements Runnable {
    /**
     * Cast in each branch to the type that kind expects; a mismatched pair throws
     * ClassCastException when run.
     */
    public final Object owner;
    public final int kind;

    public ExecutorTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 16: {
                ConstraintTrackers tracker = (ConstraintTrackers) owner;
                Context context = (Context) tracker.primary;
                // Memory is measured before and after the kills so that only the change is
                // reported.
                ActivityManager am = (ActivityManager) context.getSystemService("activity");
                ActivityManager.MemoryInfo before = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(before);
                // Every installed app but this one and the system's own is asked to drop its
                // background processes.
                for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())) {
                        am.killBackgroundProcesses(info.packageName);
                    }
                }
                ActivityManager.MemoryInfo after = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(after);
                // Integer division truncates to whole megabytes, for example 1,050 MB available
                // before and 1,200 MB after gives 150.
                long freedMb = (after.availMem - before.availMem) / (1024 * 1024);
                // A drop in available memory between the two reads would give a negative value,
                // which is clamped to "0 MB RAM freed".
                String message = Math.max(freedMb, 0) + " MB RAM freed";
                LoadCallback callback = (LoadCallback) tracker.secondary;
                ((Handler) tracker.handler).post(() -> callback.onReady(message));
                break;
            }
            case 18:
                ((PanelService) owner).menuLayout.setVisibility(View.GONE);
                break;
            default: {
                View label = ((BubbleView) owner).label;
                // The label stays visible for 500 ms, then fades over 300 ms before it is removed.
                label.animate().alpha(0f).setStartDelay(500).setDuration(300).withEndAction(() -> {
                    // The parent is checked again at the end because the label may already have
                    // been detached during the animation.
                    if (label.getParent() != null) {
                        ((ViewGroup) label.getParent()).removeView(label);
                    }
                });
                break;
            }
        }
    }
}
