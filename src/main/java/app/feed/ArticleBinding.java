package app.feed;

import android.app.Activity;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;

/**
 * The views of an open article dialog that a row click needs.
 */
public final class ArticleBinding {
    public ArticleViewer viewer;
    public WebView fullWebView;
    public WebView tabWebView;
    public WebView fullMaxWebView;
    public NestedScrollView scrollView;
    public Activity activity;
}
