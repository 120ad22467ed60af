// Stand-in for androidx.media3 (not served here; no renderer): a source of media bytes and its factory.
package androidx.media3.datasource;

public interface DataSource {
    interface Factory {
    }
}
