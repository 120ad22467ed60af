/*
 * Implements Guava's Supplier; each get() call returns whatever DataSourceBitmapLoader.b()
 * returns.
 */
package androidx.media3.datasource;

import com.google.common.base.Supplier;

public final class BitmapLoaderSupplier implements Supplier {
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return DataSourceBitmapLoader.b();
    }
}
