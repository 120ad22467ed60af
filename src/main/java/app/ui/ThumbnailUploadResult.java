/*
 * Pairs a thumbnail's public URL with the upload callback that produced it.
 */
package app.ui;

public final class ThumbnailUploadResult {
    public final String url;
    public final ThumbnailUploadCallback owner;

    public ThumbnailUploadResult(ThumbnailUploadCallback callback, String publicUrl) {
        this.owner = callback;
        this.url = publicUrl;
    }
}
