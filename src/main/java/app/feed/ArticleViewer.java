/*
 * Shows a fullscreen dialog of articles in a horizontal list and loads them page by page from
 * Firestore. show() inflates the dialog, hands its web views to the adapter through an
 * ArticleBinding, and requests the first page. Later pages are requested when the list is scrolled
 * to its right end. Each request resumes after lastSnapshot and is kept single by the loadingMore
 * flag. The static sets and cache are shared by every viewer in the process, and
 * loadArticleContent fills the three web views from one article document.
 */
package app.feed;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ArticleAdapter;
import app.ui.ClickDispatcher;
import app.ui.FabHideAdapter;
import app.ui.FirestoreSuccessListener;
import app.ui.LogSuccessListener;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.ArticleTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tips dialog: articles of one app (games/{package}/articles) or of all apps ("all"), paged,
 * opened into three web views. Native ads only for users who have not removed ads.
 */
public class ArticleViewer {
    public static final String APPS_COLLECTION = "games";
    public static final int PAGE_SIZE = 10;
    public static boolean articlesLoaded;
    /**
     * Static, so its contents outlive any one dialog and are seen by every ArticleViewer.
     */
    public static final Set<String> loadedUrls = new HashSet<>();
    /** The same set: the packages that have articles, as HomeFragment names it. */
    public static final Set<String> articlePackages = loadedUrls;
    /**
     * show() reads this map with the package as key to get the dialog header; a package without an
     * entry gets the generic articles title.
     */
    public static final HashMap<String, String> urlCache = new HashMap<>();

    public final FragmentActivity activity;
    public final BillingManager billingManager;
    /**
     * This same list object is given to the adapter and to each page's success listener, so the
     * list on screen and the loaded pages are one list.
     */
    public final ArrayList<ArticleTitle> titles = new ArrayList<>();
    public ArticleAdapter adapter;
    public String packageName;
    public Dialog dialog;
    public View contentView;
    public FloatingActionButton fab;
    public TextView viewCountView;
    /**
     * Null means no page has loaded yet, so the query starts at the first matching document.
     */
    public DocumentSnapshot lastSnapshot;
    /**
     * Set before a query is sent; in this class only the failure listener clears it again.
     */
    public boolean loadingMore;
    public int pageIndex;
    public NativeAd nativeAd;
    public MaxNativeAdLoader maxNativeAdLoader;
    public MaxAd maxAd;
    public MaxAdView maxAdView;

    public ArticleViewer(FragmentActivity activity, BillingManager billingManager) {
        this.activity = activity;
        this.billingManager = billingManager;
    }

    /** Start-up index: which packages have a published article (LogSuccessListener kind 5). */
    public static void preloadArticles() {
        FirebaseFirestore.getInstance().collection(APPS_COLLECTION).get().addOnSuccessListener(new LogSuccessListener(5));
    }

    public void show(String packageName, FloatingActionButton fab) {
        this.packageName = packageName;
        this.fab = fab;
        contentView = View.inflate(activity, R.layout.dialog_article, null);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(contentView);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is drawn over the
        // screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setOnShowListener(new ShowDialogListener(this, fab));
        dialog.setOnDismissListener(new DialogDismissCleanup(this));
        String appName = urlCache.get(packageName);
        ((TextView) contentView.findViewById(R.id.articleHeader)).setText(appName != null ? appName : activity.getString(R.string.articles_title));
        viewCountView = contentView.findViewById(R.id.articleViews);
        contentView.findViewById(R.id.articleClose).setOnClickListener(new ClickDispatcher(this, 20));

        // Bundles the dialog's web views, scroll view and activity so the adapter can load a
        // clicked article into this dialog.
        ArticleBinding binding = new ArticleBinding();
        binding.viewer = this;
        binding.fullWebView = contentView.findViewById(R.id.webviewFull);
        binding.tabWebView = contentView.findViewById(R.id.webviewTab);
        binding.fullMaxWebView = contentView.findViewById(R.id.webviewFullMax);
        binding.scrollView = (NestedScrollView) contentView.findViewById(R.id.articleScroll);
        binding.activity = activity;
        adapter = new ArticleAdapter(titles);
        adapter.dataSource = binding;
        RecyclerView list = contentView.findViewById(R.id.articleList);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollHorizontally(1) is false once the last item is fully in view; this
                // fires on every scroll event there, and loadPage's guard drops the repeats.
                if (!recyclerView.canScrollHorizontally(1)) {
                    loadPage();
                }
            }
        });
        // The first page is requested before the dialog is shown, so the query runs while the
        // dialog opens.
        loadPage();
        // isPremium reads billing_prefs/ads_removed, so users who paid to remove ads send no ad
        // request at all.
        if (!billingManager.isPremium()) {
            loadNativeAds(activity);
        }
        dialog.show();
    }

    /** Next page of titles after lastSnapshot (FirestoreSuccessListener kind 2). */
    public void loadPage() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // "all" queries every articles subcollection at once through a collection group; any other
        // value reads only games/{package}/articles.
        Query query = "all".equals(packageName)
                ? db.collectionGroup("articles")
                : db.collection(APPS_COLLECTION).document(packageName).collection("articles");
        // Only published articles, at most 10 per request.
        query = query.whereEqualTo("published", true).limit(PAGE_SIZE);
        if (lastSnapshot != null) {
            query = query.startAfter(lastSnapshot);
        }
        // On failure the flag is cleared so the next scroll to the end can try the same page
        // again.
        query.get().addOnSuccessListener(new FirestoreSuccessListener(this, titles, 2, adapter))
                .addOnFailureListener(e -> loadingMore = false);
    }

    /** In as UploadDialogHelper's dialog; out ends in this viewer's dialog dismissed, not that one's. */
    public void animateReveal(View view, boolean reveal, FloatingActionButton fab) {
        if (reveal) {
            UploadDialogHelper.animateReveal(view, true, fab);
            return;
        }
        View revealView = view.findViewById(R.id.revealLayout);
        // The diagonal of the layout, so the circle covers every corner at the start; a 300 x 400
        // view gives a radius of 500.
        int radius = (int) Math.hypot(revealView.getWidth(), revealView.getHeight());
        int centerX = (int) (fab.getX() + fab.getWidth() / 2);
        int centerY = (int) fab.getY() + fab.getHeight() + 56;
        // The circle shrinks from the full radius to 0 around a point under the button, and the
        // listener runs when it ends.
        Animator animator = ViewAnimationUtils.createCircularReveal(revealView, centerX, centerY, radius, 0.0f);
        animator.addListener(new FabHideAdapter(this, fab, revealView, 1));
        animator.setDuration(300);
        animator.start();
    }

    /** Content fields content_full / content_tab / content_full_max (HTML), _id or _en by language. */
    public static void loadArticleContent(DocumentSnapshot snapshot, WebView fullWebView, WebView tabWebView, WebView fullMaxWebView, TextView countView) {
        // Java reports Indonesian as "in" on older runtimes and "id" on newer ones, so both pick
        // the _id fields; every other language gets _en.
        String suffix = "in".equals(Locale.getDefault().getLanguage()) || "id".equals(Locale.getDefault().getLanguage()) ? "_id" : "_en";
        loadHtml(fullWebView, snapshot, "content_full" + suffix);
        loadHtml(tabWebView, snapshot, "content_tab" + suffix);
        loadHtml(fullMaxWebView, snapshot, "content_full_max" + suffix);
        Long views = snapshot.getLong("views");
        // The stored count plus one is shown, so 41 stored views show as 42 and a document without
        // the field shows 1.
        countView.setText(countView.getContext().getString(R.string.article_views, (views != null ? views : 0L) + 1));
    }

    private static void loadHtml(WebView webView, DocumentSnapshot snapshot, String field) {
        String html = snapshot.getString(field);
        // A missing or empty field hides that web view instead of leaving a blank one.
        if (html == null || html.isEmpty()) {
            webView.setVisibility(View.GONE);
            return;
        }
        // The same web views are reused for each article, so a view hidden for one article must be
        // made visible again here.
        webView.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void loadNativeAds(Activity activity) {
        // One native ad is requested; each ad that arrives destroys the one it replaces before
        // taking its place, and only the headline is bound to the view.
        new AdLoader.Builder(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX").forNativeAd(ad -> {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = ad;
            NativeAdView adView = contentView.findViewById(R.id.articleAdView);
            TextView headline = adView.findViewById(R.id.articleAdHeadline);
            headline.setText(ad.getHeadline());
            adView.setHeadlineView(headline);
            adView.setNativeAd(ad);
            // The ad view becomes visible only here, after an ad has arrived.
            adView.setVisibility(View.VISIBLE);
        }).build().loadAds(new AdRequest.Builder().build(), 1);
    }
}
