package app.feed;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.tordaren.androidturbodrive.R;

public final class DialogDismissCleanup implements DialogInterface.OnDismissListener {
    public final ArticleViewer owner;

    public DialogDismissCleanup(ArticleViewer userProfileDialog) {
        this.owner = userProfileDialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.owner.pageIndex = 0;
        if (this.owner.nativeAd != null) {
            this.owner.nativeAd.destroy();
            this.owner.nativeAd = null;
        }
        if (this.owner.maxNativeAdLoader != null) {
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
            WebView webView = (WebView) this.owner.contentView.findViewById(R.id.webviewFull);
            WebView webView2 = (WebView) this.owner.contentView.findViewById(R.id.webviewTab);
            WebView webView3 = (WebView) this.owner.contentView.findViewById(R.id.webviewFullMax);
            if (webView != null) {
                webView.destroy();
            }
            if (webView2 != null) {
                webView2.destroy();
            }
            if (webView3 != null) {
                webView3.destroy();
            }
        }
    }
}
