/*
 * Wraps one of eight static calls as a Callable, so the call can run later on whatever executor or
 * task receives it. The constructor stores a selector, a target and one argument. call() switches
 * on the selector, casts the target and argument to the types that case expects, passes both to
 * that static method and returns its result unchanged.
 */
package androidx.media3.datasource;

import android.net.Uri;

import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.Query;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.remoteconfig.CustomSignals;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository;

import java.util.List;
import java.util.concurrent.Callable;

public final class DeferredCall implements Callable {
    /**
     * Selects the branch in call(): 0 through 6 each pick one method, and every other value,
     * negatives included, falls to the default branch.
     */
    public final int a;
    public final Object b;
    public final Object c;

    public DeferredCall(int i, Object target, Object argument) {
        this.a = i;
        this.b = target;
        this.c = argument;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // A target or argument of the wrong type for the chosen case is not caught at
        // construction; it throws ClassCastException here, when call() runs.
        switch (this.a) {
            case 0:
                return DataSourceBitmapLoader.a((DataSourceBitmapLoader) this.b, (byte[]) this.c);
            case 1:
                return DataSourceBitmapLoader.c((DataSourceBitmapLoader) this.b, (Uri) this.c);
            case 2:
                return FirestoreClient.g((FirestoreClient) this.b, (Query) this.c);
            case 3:
                return FirestoreClient.w((FirestoreClient) this.b, (DocumentKey) this.c);
            case 4:
                return FirebaseRemoteConfig.c((FirebaseRemoteConfig) this.b, (CustomSignals) this.c);
            case 5:
                return FirebaseRemoteConfig.a((FirebaseRemoteConfig) this.b, (FirebaseRemoteConfigSettings) this.c);
            case 6:
                return ConfigCacheClient.b((ConfigCacheClient) this.b, (ConfigContainer) this.c);
            default:
                return AndroidDiagnosticEventRepository.a((AndroidDiagnosticEventRepository) this.b, (List) this.c);
        }
    }
}
