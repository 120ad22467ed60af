/*
 * When the article viewer's dialog is dismissed, this resets the viewer's page index and destroys
 * its native ad, its ad loader and loaded ad, its ad view and the dialog's WebViews. Each ad field
 * is nulled after destroy, so a later dismiss skips it and the viewer starts again with no ad
 * objects.
 */
package app.feed;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.tordaren.androidturbodrive.R;

public final class DialogDismissCleanup implements DialogInterface.OnDismissListener {
    public final ArticleViewer owner;

    public DialogDismissCleanup(ArticleViewer viewer) {
        this.owner = viewer;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.owner.pageIndex = 0;
        if (this.owner.nativeAd != null) {
            this.owner.nativeAd.destroy();
            this.owner.nativeAd = null;
        }
        if (this.owner.maxNativeAdLoader != null) {
            // The loaded ad is handed to the loader for destruction first, while the loader still
            // exists.
            if (this.owner.maxAd != null) {
                this.owner.maxNativeAdLoader.destroy(this.owner.maxAd);
                this.owner.maxAd = null;
            }
            this.owner.maxNativeAdLoader.destroy();
            this.owner.maxNativeAdLoader = null;
        }
        if (this.owner.maxAdView != null) {
            this.owner.maxAdView.destroy();
            this.owner.maxAdView = null;
        }
        if (this.owner.contentView != null) {
            // Any of the three WebViews may be absent from the layout, so each lookup is
            // null-checked before destroy.
            WebView fullWebView = (WebView) this.owner.contentView.findViewById(R.id.webviewFull);
            WebView tabWebView = (WebView) this.owner.contentView.findViewById(R.id.webviewTab);
            WebView fullMaxWebView = (WebView) this.owner.contentView.findViewById(R.id.webviewFullMax);
            if (fullWebView != null) {
                fullWebView.destroy();
            }
            if (tabWebView != null) {
                tabWebView.destroy();
            }
            if (fullMaxWebView != null) {
                fullMaxWebView.destroy();
            }
        }
    }
}
