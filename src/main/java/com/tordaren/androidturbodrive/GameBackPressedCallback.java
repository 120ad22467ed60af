package com.tordaren.androidturbodrive;

import androidx.activity.OnBackPressedCallback;

/**
 * Back goes back in the game page's history, and closes the screen when there is none.
 */
public final class GameBackPressedCallback extends OnBackPressedCallback {
    public final MiniGameWebViewActivity activity;

    public GameBackPressedCallback(MiniGameWebViewActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
