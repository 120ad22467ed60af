/*
 * Robolectric tests of the game-tip article screens: the article row on Home for the favourite
 * game the carousel lands on, the all-articles dialog that loads its list in pages, the mini-game
 * WebView activity, and native ads in the article viewer. setUp installs two packages through the
 * package manager shadow and stores both as favourites, so MainActivity has games to show. Each
 * test then builds MainActivity, clicks through the UI and runs the main looper with
 * TestSupport.idle before asserting. Articles that a test writes with article() are written before
 * start(), through the same FirebaseFirestore instance the screens read.
 */
package com.tordaren.androidturbodrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ArticleAdapter;
import app.feed.ArticleViewer;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp") // a phone-sized screen, so Home's game carousel gets room
public class ArticlesTest {
    /**
     * Package of the game the Home carousel settles on; assertions read its stored articles back
     * from games/<GAME>/articles.
     */
    private static final String GAME = "com.mobile.legends";
    /**
     * Second favourite package, listed first in FAVORITE_APP; article() also writes tips under it,
     * so the all-articles list mixes articles from both games.
     */
    private static final String RACER = "com.example.racer";

    @Before
    public void setUp() throws Exception {
        // Called first, so the packages and preference added below go on top of freshly reset
        // shared state.
        TestSupport.reset();
        // Two favourite games that are installed; Home's carousel settles on the second (seed: config/article, games/com.mobile.legends).
        for (String pkg : new String[]{RACER, GAME}) {
            // Each package gets an ApplicationInfo with a fixed label; the article dialog header
            // is checked against this label ("Mobile Legends"), not against the package name.
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.nonLocalizedLabel = pkg.equals(GAME) ? "Mobile Legends" : "Racer";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // FAVORITE_APP holds a JSON array of package names as one string; commit() writes
        // synchronously, so the value is stored before any activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("FAVORITE_APP", "[\"" + RACER + "\", \"" + GAME + "\"]").commit();
    }

    /**
     * Writes one published article to games/<pkg>/articles/<id>, with English and Indonesian
     * titles, an empty thumbnail URL, zero views and a one-paragraph English body; the returned
     * task is not awaited here.
     */
    private static void article(String pkg, String id) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("published", true);
        doc.put("title_en", "Tip " + id);
        doc.put("title_id", "Tips " + id);
        doc.put("article_thumbUrl", "");
        doc.put("views", 0);
        doc.put("content_full_en", "<p>" + id + "</p>");
        FirebaseFirestore.getInstance().collection("games").document(pkg).collection("articles").document(id).set(doc);
    }

    /**
     * Builds MainActivity through setup() (create, start, resume), then idles so that Firestore
     * callbacks posted to the main looper have run before the caller asserts.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * Takes the article list from the most recently shown dialog and first asserts that the dialog
     * is showing; with no dialog shown, getLatestDialog gives null and the call throws.
     */
    private static RecyclerView articleList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.articleList);
    }

    /**
     * The row must already be laid out; otherwise findViewHolderForAdapterPosition returns null
     * and the click throws a NullPointerException.
     */
    private static void open(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
    }

    @Test
    public void homeArticleRowListsTheGamesArticlesAndOpensOne() {
        MainActivity activity = start();
        activity.findViewById(R.id.tabHome).performClick();
        TestSupport.idle();
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).smoothScrollToPosition(1); // the user scrolls to the game
        // Advances the paused main looper clock by two seconds, so the smooth scroll and the
        // carousel's settling on the second game finish before the article row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View row = activity.findViewById(R.id.articleLayout);
        assertEquals(View.VISIBLE, row.getVisibility());

        row.performClick();
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Mobile Legends", ((TextView) dialog.findViewById(R.id.articleHeader)).getText().toString());
        RecyclerView list = articleList();
        assertEquals(1, list.getAdapter().getItemCount()); // the unpublished draft is left out
        assertEquals("Jungle rotation basics", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.articleTitle)).getText().toString());

        open(list, 0);
        // The get() task completes only once the looper runs, so idle comes before getResult();
        // the expected 4 is the stored view count after this one open.
        Task<DocumentSnapshot> stored = FirebaseFirestore.getInstance().collection("games").document(GAME).collection("articles").document("ml_jungle").get();
        TestSupport.idle();
        assertEquals(4L, (long) stored.getResult().getLong("views"));
        assertTrue(((TextView) dialog.findViewById(R.id.articleViews)).getText().toString().contains("4"));
        // Each of the three WebViews is given its own HTML through loadDataWithBaseURL; the shadow
        // keeps only the last such call, so each check shows that view received its own content
        // part.
        assertTrue(shadowOf((WebView) dialog.findViewById(R.id.webviewFull)).getLastLoadDataWithBaseURL().data.contains("Clear buffs first."));
        assertTrue(shadowOf((WebView) dialog.findViewById(R.id.webviewTab)).getLastLoadDataWithBaseURL().data.contains("map on the left"));
        assertTrue(shadowOf((WebView) dialog.findViewById(R.id.webviewFullMax)).getLastLoadDataWithBaseURL().data.contains("max frame rate"));

        // On a device set to Indonesian the row lists and opens the article in that language.
        dialog.dismiss();
        // Locale.setDefault is JVM-wide; the list built by the next click shows Indonesian titles,
        // so the language is picked when the list is built, not when the activity started.
        Locale.setDefault(new Locale("in"));
        row.performClick();
        TestSupport.idle();
        list = articleList();
        assertEquals("Dasar rotasi jungle", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.articleTitle)).getText().toString());
        open(list, 0);
        assertTrue(shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webviewFull)).getLastLoadDataWithBaseURL().data.contains("Ambil buff dulu."));
    }

    @Test
    public void miniGameLoadsItsUrlAndBackGoesBackInThePage() {
        // The URL reaches the activity only through the url_game extra; the first load is checked
        // through the shadow's last loaded URL.
        String url = "https://games.example.com/runner/index.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniGameWebViewActivity.class).putExtra("url_game", url);
        MiniGameWebViewActivity activity = Robolectric.buildActivity(MiniGameWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals(url, web.getLastLoadedUrl());

        // The first page is shown; a link in it stays in the WebView and its load completes.
        web.pushEntryToHistory(url);
        web.performSuccessfulPageLoadClientCallbacks();
        // A true result means the app's own client takes this same-page fragment link instead of
        // handing it to another app.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, url + "#level2"));
        web.pushEntryToHistory(url + "#level2");
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gameLayout).getVisibility());

        // With two history entries the first back goes back one page and keeps the activity; with
        // one entry left, the second back finishes it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(url, webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allArticlesComeInPagesOfTen() {
        // Writes tip10 to tip21, twelve articles, six for each game by the parity of the index.
        for (int i = 10; i < 22; i++) {
            article(i % 2 == 0 ? GAME : RACER, "tip" + i);
        }
        MainActivity activity = start();
        activity.findViewById(R.id.articlesButton).performClick();
        TestSupport.idle();
        RecyclerView list = articleList();
        // The first load fills one page of ArticleViewer.PAGE_SIZE rows, although thirteen
        // articles are stored.
        assertEquals(ArticleViewer.PAGE_SIZE, list.getAdapter().getItemCount());

        // Reaching the end of the row loads the next page: the 3 left (12 written + the seed's 1).
        list.scrollToPosition(9);
        TestSupport.idle();
        assertEquals(13, list.getAdapter().getItemCount());
        // Scrolling to the last row once everything is loaded adds nothing, so the count stays at
        // 13.
        list.scrollToPosition(12);
        TestSupport.idle();
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void nativeAdsReloadEverySecondArticleOnlyWithoutPremium() {
        // One extra article, so that the dialog has at least two rows to open.
        article(GAME, "tip2");
        MainActivity activity = start();
        activity.findViewById(R.id.articlesButton).performClick();
        TestSupport.idle();
        RecyclerView list = articleList();
        // The viewer is reached through the adapter's dataSource field, so ad objects can be
        // compared by identity.
        ArticleViewer viewer = ((ArticleAdapter) list.getAdapter()).dataSource.viewer;
        assertNotNull(viewer.nativeAd);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.articleAdView).getVisibility());
        // Keeps the first ad's identity: opening row 0 keeps the same object and opening row 1
        // replaces it, which is one reload for every second article opened.
        Object first = viewer.nativeAd;
        open(list, 0);
        assertSame(first, viewer.nativeAd);
        open(list, 1);
        assertNotSame(first, viewer.nativeAd);
        ShadowDialog.getLatestDialog().dismiss();

        // Ads removed: bought in the settings, restored at start.
        BillingClient.setTestPurchase("turbo_space_remove_ads");
        TestSupport.openSettings(activity).findPreference("remove_ads_pref_key").performClick();
        TestSupport.idle();
        // A new MainActivity is started, and its isPremium comes from the restore done at start
        // rather than from the old activity.
        MainActivity premium = start();
        assertTrue(premium.adHelper.isPremium());
        premium.findViewById(R.id.articlesButton).performClick();
        TestSupport.idle();
        list = articleList();
        viewer = ((ArticleAdapter) list.getAdapter()).dataSource.viewer;
        open(list, 0);
        open(list, 1);
        // With premium, even two opens leave nativeAd null and the ad view GONE.
        assertNull(viewer.nativeAd);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.articleAdView).getVisibility());
    }
}
