// Stand-in for androidx.media3 (not served here; no renderer): the media source factory over a data source factory.
package androidx.media3.exoplayer.source;

import androidx.media3.datasource.DataSource;

public final class DefaultMediaSourceFactory implements MediaSource.Factory {
    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory) {
    }
}
