// Stand-in for androidx.media3 (not served here; no renderer): the default data source and its factory.
package androidx.media3.datasource;

import android.content.Context;

public final class DefaultDataSource implements DataSource {
    public static final class Factory implements DataSource.Factory {
        public Factory(Context context) {
        }
    }
}
