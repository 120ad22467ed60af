// Stand-in for androidx.media3 (not served here; no renderer): media sources (only their factory type is used).
package androidx.media3.exoplayer.source;

public interface MediaSource {
    interface Factory {
    }
}
