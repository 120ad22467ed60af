/*
 * Shows a mini game inside a WebView. onCreate inflates the layout, finds the view and its
 * container, and enables JavaScript. It then hands both to a GameWebViewClient, loads the URL from
 * the "url_game" extra, and registers a back-press callback tied to this activity.
 */
package com.tordaren.androidturbodrive;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class MiniGameWebViewActivity extends AppCompatActivity {

    public WebView webView;
    public RelativeLayout gameLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_game_web_view);

        webView = findViewById(R.id.webView);
        gameLayout = findViewById(R.id.gameLayout);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new GameWebViewClient(gameLayout, webView));

        // Mengambil URL dari Intent
        String url = getIntent().getStringExtra("url_game");
        // A null or empty extra skips loading and leaves the view blank.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }

        // Tombol kembali
        getOnBackPressedDispatcher().addCallback(this, new GameBackPressedCallback(this));
    }
}
