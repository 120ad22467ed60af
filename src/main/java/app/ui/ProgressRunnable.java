package app.ui;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.ironsource.ed;
import com.unity3d.ads.InitializationListener;
import com.unity3d.services.core.properties.SdkProperties;

import dispatch.ResultForwarder;

import java.io.Serializable;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runnable that carries one of several deferred calls. type picks the call, and target, payload
 * and code must hold the types that case casts them to, or run throws ClassCastException.
 */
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
                // Throws NullPointerException if target is null, before the task gets to run.
                scanFragment.getClass();
                ((Runnable) task).run();
                // The percent update is posted only after the task has finished on the calling
                // thread.
                scanFragment.uiHandler.post(new PercentUpdater(scanFragment, percent, 1));
                return;
            case 1:
                ListenerSet.a((CopyOnWriteArraySet) this.target, this.code, (ListenerSet.Event) this.payload);
                return;
            case 2:
                DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) this.target, (DrmSessionEventListener) this.payload, this.code);
                return;
            case 3:
                Collection collection = (Collection) this.payload;
                MaxAdPlacer.b((MaxAdPlacer) this.target, this.code, collection);
                return;
            case 4:
                ed.K((ed) this.target, this.code, (String) this.payload);
                return;
            case 5:
                com.ironsource.z_2.i((com.ironsource.z_2) this.target, this.code, (String) this.payload);
                return;
            case 6:
                String text = (String) this.payload;
                SdkProperties.d((InitializationListener) this.target, this.code, text);
                return;
            // Any type above 6, and any negative type, falls through to the result forwarder.
            default:
                ((ResultForwarder) this.target).receiver.deliver(this.code, (Serializable) this.payload);
                return;
        }
    }

    /**
     * The two constructors differ only in the order of code and payload. Both fill the same
     * fields.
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
