/*
 * Home screen that shows the user's favorite apps in a vertical, circular carousel, plus details
 * of the app at its center. Favorites are stored as a JSON array of package names. loadFavorites
 * turns the ones still installed into AppInfo entries, both when the view is created and on every
 * resume. When scrolling goes idle, CarouselScrollListener calls updateSelection. That sets
 * selectedApp and selectedPackage along with the name, icon, article row and background image.
 * HomeClickListener reads the two selection fields to decide what its buttons act on.
 */
package app.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.AppInfo;
import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.mig35.carousellayoutmanager.CenterScrollListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.adapter.SimpleAppAdapter;
import app.feed.ArticleViewer;
import app.feed.BackgroundManager;
import app.config.FeatureFlags;
import app.util.ActivityUtils;

public class HomeFragment extends Fragment {

    /**
     * Set from getActivity() in onViewCreated and null before that.
     */
    public MainActivity mainActivity;
    public SimpleAppAdapter appAdapter;
    public RecyclerView carouselView;
    public CarouselLayoutManager carouselManager;
    public RelativeLayout loadingLayer, emptyState;
    public CircularImageView appIcon;
    public TextView appNameText, packageText, articleText;
    /**
     * selectedApp and selectedPackage are written only by updateSelection. They stay null until a
     * center position inside the list has been seen.
     */
    public AppInfo selectedApp;
    public String selectedPackage;
    public LinearLayout articleLayout;
    /**
     * The adapter is given this same list object, so onResume refills it in place instead of
     * replacing it.
     */
    public ArrayList<AppInfo> apps = new ArrayList<>();

    // Called when the fragment layout is created
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s) {
        return i.inflate(R.layout.fragment_home, c, false);
    }

    // Initialize UI elements and setup click listeners
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle s) {
        super.onViewCreated(v, s);
        mainActivity = (MainActivity) getActivity();
        ActivityUtils.setupActivity(getActivity());

        carouselView = v.findViewById(R.id.recyclerView);
        appNameText = v.findViewById(R.id.txt_app_name);
        packageText = v.findViewById(R.id.txt_app_package_name);
        appIcon = v.findViewById(R.id.rounded_image_view);
        loadingLayer = v.findViewById(R.id.loadingLayer);
        emptyState = v.findViewById(R.id.empty_state);
        articleText = v.findViewById(R.id.tv_article);

        // Setup carousel layout manager
        carouselManager = new CarouselLayoutManager(CarouselLayoutManager.VERTICAL, true);
        carouselManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        carouselManager.setMaxVisibleItems(3);
        carouselManager.setCircleLayout(true);
        // Apply manager and scroll behavior
        carouselView.setLayoutManager(carouselManager);
        // CenterScrollListener re-centers the nearest item after scrolling. CarouselScrollListener
        // then reads the centered item once scrolling is idle.
        carouselView.addOnScrollListener(new CenterScrollListener());
        carouselView.addOnScrollListener(new CarouselScrollListener(this));

        // The list is read here and again in onResume, so it is loaded twice when the fragment
        // first appears.
        apps = loadFavorites();
        // Setup adapter and click listeners
        appAdapter = new SimpleAppAdapter(getActivity(), apps);
        carouselView.setAdapter(appAdapter);

        // Buttons: open app list, open app list with ad, boost app, show tips, open panel
        v.findViewById(R.id.manageFreezeButton).setOnClickListener(new HomeClickListener(this, 0));
        v.findViewById(R.id.tampilanButton).setOnClickListener(new HomeClickListener(this, 1));
        v.findViewById(R.id.boostButton).setOnClickListener(new HomeClickListener(this, 2));
        articleLayout = v.findViewById(R.id.articleLayout);
        // This flag only sets the row's initial visibility. updateSelection below may hide the row
        // again for the selected app.
        if (FeatureFlags.articlesEnabled) {
            articleLayout.setVisibility(View.VISIBLE);
        } else {
            articleLayout.setVisibility(View.GONE);
        }
        articleLayout.setOnClickListener(new HomeClickListener(this, 3));

        // Called directly because no scroll event has happened yet. An empty list or an
        // out-of-range center index leaves the panel unchanged.
        updateSelection();

        v.findViewById(R.id.linearlayout).setOnClickListener(new HomeClickListener(this, 4));
    }

    // Refresh app list when fragment resumes
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<AppInfo> newApps = loadFavorites();
        boolean isEmpty = newApps.isEmpty();
        // The empty-state view is toggled only here, so it first reflects the favorites on resume.
        emptyState.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        apps.clear();
        apps.addAll(newApps);
        appAdapter.notifyDataSetChanged();
        // Each resume moves the carousel toward position 1, the second favorite. The idle state
        // that follows lets updateSelection pick up whichever app ends up centered.
        carouselView.smoothScrollToPosition(1);
    }

    // Load background image for the selected app
    public final void loadBackground(String p) {
        // Looks up a background URL for this package and falls back to the cached fragment_2 URL
        // when none exists or it is empty. For example, a package missing from the game cache gets
        // the fragment_2 image. Glide cross-fades the result over 200 ms.
        String g = (String) BackgroundManager.loadUrlCache("PRELOADED_GAME_BG_URLS").get(p);
        String d = (String) BackgroundManager.loadUrlCache("PRELOADED_FRAGMENT_BG_URLS").get("fragment_2");
        ImageView bg = requireView().findViewById(R.id.backgroundImage);
        String bgUrl = (g != null && !g.isEmpty()) ? g : d;
        Glide.with(requireContext()).load(bgUrl).transition(DrawableTransitionOptions.withCrossFade(200)).into(bg);
    }

    // Show details of the app at the carousel center
    public final void updateSelection() {
        // Only an index from 0 to size minus 1 updates anything. With three favorites, positions 0
        // to 2 refresh the panel, and any other value keeps the previous selection, texts and
        // icon.
        int pos = carouselManager.getCenterItemPosition();
        if (pos >= 0 && pos < apps.size()) {
            selectedApp = apps.get(pos);
            appNameText.setText(selectedApp.getAppName());
            packageText.setText(selectedApp.getPackageName());
            selectedPackage = selectedApp.getPackageName();
            if (FeatureFlags.articlesEnabled) {
                String packageName = selectedApp.getPackageName();
                Log.d("ArticleHelper", "Check article for package: " + packageName);
                // The article row stays hidden until ArticleViewer has loaded its list. After
                // that, it is shown only when the selected package is in articlePackages.
                if (!ArticleViewer.articlesLoaded) {
                    Log.d("ArticleHelper", "Article list not loaded yet");
                    articleLayout.setVisibility(View.GONE);
                } else if (ArticleViewer.articlePackages.contains(packageName)) {
                    Log.d("ArticleHelper", "Article available for: " + packageName);
                    articleLayout.setVisibility(View.VISIBLE);
                } else {
                    Log.d("ArticleHelper", "No article found for: " + packageName);
                    articleLayout.setVisibility(View.GONE);
                }
                // The label is set in every flag-enabled case, even when the row stays hidden.
                articleText.setText(getString(R.string.article_available) + " " + selectedApp.getAppName());
            } else {
                articleLayout.setVisibility(View.GONE);
            }
            // If the package was uninstalled after the favorites were read, the icon lookup throws
            // and loadBackground is skipped. The previous icon and background then stay in place.
            try {
                PackageManager pm = requireActivity().getPackageManager();
                Drawable icon = pm.getApplicationIcon(selectedApp.getPackageName());
                appIcon.setImageDrawable(icon);
                loadBackground(selectedApp.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // Load favorites from shared preferences
    public final ArrayList<AppInfo> loadFavorites() {
        // The loading layer is shown and hidden within the same synchronous call, so no frame is
        // drawn while it is visible.
        loadingLayer.setVisibility(View.VISIBLE);
        String json = ActivityUtils.prefs.getString("FAVORITE_APP", "[]"); // Default "[]" jika belum ada data
        ArrayList<AppInfo> result = new ArrayList<>();
        // Gunakan PackageManager mendapatkan nama app
        PackageManager packageManager = requireActivity().getPackageManager();
        // A malformed stored value, or an element that cannot be read as a string, ends the loop.
        // The method then returns whatever was added before the error.
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                String packageName = jsonArray.getString(i);
                // Each package is resolved on its own, so an uninstalled app is dropped without
                // losing the rest. Order and duplicates are kept as stored, so a package listed
                // twice appears twice.
                try {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
                    String appName = packageManager.getApplicationLabel(appInfo).toString();
                    // Tambahkan ke list
                    AppInfo favoriteApp = new AppInfo(packageName, appName, true);
                    result.add(favoriteApp);
                } catch (PackageManager.NameNotFoundException ignored) {
                    // Abaikan jika app tidak ditemukan
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingLayer.setVisibility(View.GONE);
        return result;
    }
}
