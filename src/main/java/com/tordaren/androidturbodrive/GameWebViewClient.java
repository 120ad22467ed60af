/*
 * Handles navigation and load events for the game WebView: each requested link is loaded in place,
 * and gameLayout goes invisible when any page starts loading and visible when it finishes, so the
 * layout stays hidden for the whole load.
 */
package com.tordaren.androidturbodrive;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Keeps game links inside the WebView and shows the game layout once a page has loaded.
 */
public final class GameWebViewClient extends WebViewClient {
    public final RelativeLayout gameLayout;

    public GameWebViewClient(RelativeLayout gameLayout, WebView webView) {
        this.gameLayout = gameLayout;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true means the WebView itself follows the link
        // instead of passing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        gameLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        gameLayout.setVisibility(View.VISIBLE);
    }
}
