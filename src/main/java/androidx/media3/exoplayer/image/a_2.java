/*
 * Serves as one callback object for ten interfaces, among them Guava Function, a Play services
 * task Continuation, Firebase version and key hooks, and media3 decoder and extractor hooks. Each
 * method forwards to a static helper elsewhere. The int chosen at construction decides which
 * helper several methods call, while a(Object), decode and translate ignore it. Nothing checks
 * that the selector suits the interface a caller uses, so an instance built for one method still
 * answers the others through their fallback branches.
 */
package androidx.media3.exoplayer.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.CuesWithTimingSubtitle;

import com.applovin.impl.a3_2;
import com.applovin.impl.j5;
import com.applovin.impl.m3_2;
import com.applovin.impl.sdk.ad.b_2;
import com.applovin.impl.sdk.m_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.u3;
import com.applovin.impl.w3_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Function;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.lang.reflect.Constructor;

public final class a_2 implements BitmapFactoryImageDecoder.BitmapDecoder, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Id3Decoder.FramePredicate, Function, r.a_2, m_2.d_2, u3.b_2, LibraryVersionComponent.VersionExtractor, Continuation, ImmutableSortedMap.Builder.KeyTranslator {
    /**
     * Values with their own branches are 1, 3, 5 to 18, 22 to 24, 26 and 27; any other value takes
     * each method's last return.
     */
    public final int a;

    public a_2(int i) {
        this.a = i;
    }

    @Override // com.applovin.impl.u3.b_2
    public Object a(Object value) {
        // Ignores the selector; the argument must be a Long, or the cast throws
        // ClassCastException.
        return w3_2.b((Long) value);
    }

    @Override // com.applovin.impl.sdk.m_2.d_2
    public String a(ContentResolver contentResolver, String name) {
        // 17 reads Settings.System, 18 reads Settings.Secure, and every other value reads
        // Settings.Global. The same name can therefore give different values, or null, depending
        // on the selector.
        if (this.a != 17) {
            if (this.a == 18) {
                return Settings.Secure.getString(contentResolver, name);
            }
            return Settings.Global.getString(contentResolver, name);
        }
        return Settings.System.getString(contentResolver, name);
    }

    @Override // com.google.common.base.Function
    public Object apply(Object value) {
        // Cases 5 to 7 take media3 objects; 8 to 16 and the default all cast to j5, so any
        // selector outside 5 to 7 needs a j5 argument.
        switch (this.a) {
            case 5:
                return Mp4Extractor.a((Track) value);
            case 6:
                return ((Cue) value).toSerializableBundle();
            case 7:
                return CuesWithTimingSubtitle.a((CuesWithTiming) value);
            case 8:
                return a3_2.w((j5) value);
            case 9:
                return a3_2.u((j5) value);
            case 10:
                return a3_2.t((j5) value);
            case 11:
                return a3_2.v((j5) value);
            case 12:
                return a3_2.y((j5) value);
            case 13:
                return m3_2.h((j5) value);
            case 14:
                return b_2.p((j5) value);
            case 15:
                return b_2.E((j5) value);
            case 16:
                return b_2.t((j5) value);
            default:
                return AppLovinNativeAdImpl.p((j5) value);
        }
    }

    @Override // androidx.media3.exoplayer.image.BitmapFactoryImageDecoder.BitmapDecoder
    public Bitmap decode(byte[] data, int length) {
        // Passes the arguments to the helper as (length, data), the reverse of this method's own
        // parameter order.
        return BitmapFactoryImageDecoder.Factory.a(length, data);
    }

    @Override // androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // Only 3 routes to Id3Decoder.a; every other value goes to Mp3Extractor.b, with the five
        // arguments passed unchanged either way.
        if (this.a != 3) {
            return Mp3Extractor.b(majorVersion, id0, id1, id2, id3);
        }
        return Id3Decoder.a(majorVersion, id0, id1, id2, id3);
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String extract(Object value) {
        // The Context cast below runs before any branch, so a non-Context argument throws whatever
        // the selector is; 22, 23 and 24 call c, b and d, and any other value calls a.
        int kind = this.a;
        Context context = (Context) value;
        if (kind == 22) {
            return FirebaseCommonRegistrar.c(context);
        }
        if (kind == 23) {
            return FirebaseCommonRegistrar.b(context);
        }
        if (kind != 24) {
            return FirebaseCommonRegistrar.a(context);
        }
        return FirebaseCommonRegistrar.d(context);
    }

    @Override // androidx.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public Constructor getConstructor() {
        // 1 picks DefaultExtractorsFactory.b(); every other value picks c().
        if (this.a != 1) {
            return DefaultExtractorsFactory.c();
        }
        return DefaultExtractorsFactory.b();
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // 26 calls DefaultFirebaseAppCheck.b and 27 calls f; anything else calls
        // FirebaseAppCheckTokenProvider.c. Each receives the task as given.
        if (this.a != 26) {
            if (this.a != 27) {
                return FirebaseAppCheckTokenProvider.c(task);
            }
            return DefaultFirebaseAppCheck.f(task);
        }
        return DefaultFirebaseAppCheck.b(task);
    }

    @Override // com.google.firebase.database.collection.ImmutableSortedMap.Builder.KeyTranslator
    public Object translate(Object value) {
        // Like a(Object) and decode, this ignores the selector.
        return ImmutableSortedMap.Builder.a(value);
    }
}
