/*
 * Adapts three static tests to Guava's Predicate, picking one by the number given to the
 * constructor.
 */
package androidx.media3.datasource;

import com.google.common.base.Predicate;

import java.util.Map;

public final class HttpFilterPredicate implements Predicate {
    public final int a;

    public HttpFilterPredicate(int i) {
        this.a = i;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object value) {
        // Selector 0 casts the value to Map.Entry and 1 to String; 2 and every other value also
        // cast to String.
        switch (this.a) {
            case 0:
                return DefaultHttpDataSource.NullFilteringHeadersMap.a((Map.Entry) value);
            case 1:
                return DefaultHttpDataSource.NullFilteringHeadersMap.b((String) value);
            default:
                return HttpDataSource.a((String) value);
        }
    }
}
