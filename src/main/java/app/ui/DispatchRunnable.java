package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import app.dispatch.ResultCallback;

import com.applovin.impl.a3_2;
import com.applovin.impl.e3;
import com.applovin.impl.i6;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.p2_2;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAd;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.core.ComponentProvider;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.remote.GrpcMetadataProvider;

/**
 * Runs one of six unrelated calls chosen by action. The four Object fields carry that call's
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

    /**
     * Fixes action 1 and stores the arguments in the fields case 1 reads, so extra holds the View
     * and third the G_2.
     */
    public DispatchRunnable(com.applovin.impl.f1 target, View extra, FrameLayout first, ViewTreeObserver second,
                            com.applovin.impl.G_2 third) {
        this.action = 1;
        this.target = target;
        this.extra = extra;
        this.first = first;
        this.second = second;
        this.third = third;
    }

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
        // Any action outside 0 to 4, including negatives, takes the default branch.
        switch (action) {
            // target must be a ResultCallback whose payload is a ThumbnailUploadResult. The second
            // string passed to createPost is always null.
            case 0:
                ((ThumbnailUploadResult) ((ResultCallback) target).payload).owner.owner.createPost((String) first, (String) null, (String) second, (String) third, (View) extra);
                return;
            case 1:
                com.applovin.impl.f1.a((com.applovin.impl.f1) target, (View) extra, (FrameLayout) first, (ViewTreeObserver) second, (com.applovin.impl.G_2) third);
                return;
            case 2:
                i6.f((i6) target, (String) first, (a3_2) second, (Activity) third, (MaxAdFormat) extra);
                return;
            case 3:
                MediationServiceImpl.d((MediationServiceImpl) target, (e3) first, (com.applovin.impl.mediation.h_2) second, (Activity) third, (com.applovin.impl.mediation.ads.a_2.a_3) extra);
                return;
            case 4:
                p2_2.a((p2_2) target, (Lifecycle) first, (AppLovinAd) second, (ViewGroup) third, (Activity) extra);
                return;
            default:
                FirestoreClient.t((FirestoreClient) target, (TaskCompletionSource) first, (Context) second, (ComponentProvider) third, (GrpcMetadataProvider) extra);
                return;
        }
    }
}
