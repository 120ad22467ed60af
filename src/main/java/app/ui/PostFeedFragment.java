/*
 * Displays a paginated horizontal carousel of posts, optionally filtered by a game tag, with one
 * ExoPlayer handed to the adapter. onViewCreated builds the loader, player, carousel and adapter,
 * then calls loadPosts, which requests one page of pageSize posts after lastTimestamp and routes
 * results to PostsLoadCallback or CallbackDispatcher code 17. A categoryResult fragment result
 * clears the list, cursor and finished flag, then reloads with the chosen tag. The player is
 * paused in onPause and released in onDestroyView, and signed-out users are sent to the home
 * fragment on creation and resume.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppNameAdapter;
import app.adapter.PostAdapter;
import app.dispatch.CallbackDispatcher;
import app.state.AppState;
import app.feed.BackgroundManager;
import app.feed.BillingManager;
import app.feed.FeedLoader;
import app.util.StatusBarHelper;

import com.tordaren.androidturbodrive.App;
import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.mig35.carousellayoutmanager.CenterScrollListener;

import java.util.ArrayList;

public class PostFeedFragment extends Fragment {
    /**
     * The category listener clears this list in place and notifies the adapter before reloading.
     */
    public final ArrayList postItems = new ArrayList<>();
    public RecyclerView postList;
    public RelativeLayout loadingLayout;
    public PostAdapter adapter;
    /**
     * loading and finished together gate loadPosts, which requests a page only when neither is
     * set; this file sets loading but never clears it, and only resets finished to false.
     */
    public boolean loading = false;
    public boolean finished = false;
    public FeedLoader feedLoader;
    public CarouselLayoutManager carouselManager;
    public ExoPlayer player;
    /**
     * Number of posts requested per page.
     */
    public final int pageSize = 12;
    /**
     * Pagination cursor: null asks for the first page, and the category reset puts it back to
     * null.
     */
    public Timestamp lastTimestamp = null;
    public BillingManager adHelper;
    public RelativeLayout contentLayout;
    /**
     * Chooses which loader method loadPosts calls; once a category result sets it true, nothing in
     * this file sets it back to false.
     */
    public boolean filterByTag = false;
    public RecyclerView categoryList;
    public ArrayList gameTags = new ArrayList<>();
    public String gameTag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_feed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        adHelper = new BillingManager(getActivity());

        // The mobile ads SDK is initialized only while the billing manager reports that ads have
        // not been removed.
        if (!adHelper.isAdsRemoved()) {
            MobileAds.initialize(requireContext());
        }

        FirebaseAuth auth = FirebaseAuth.getInstance();
        // A signed-out user is sent to the home fragment, but the setup below still runs.
        if (auth.getCurrentUser() == null) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) activity.showHomeFragment();
        }

        StatusBarHelper.setupTransparentStatusBar(requireContext());

        feedLoader = new FeedLoader(requireContext());

        postList = view.findViewById(R.id.mainRecyclerView);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        MaterialButton reloadPosts = view.findViewById(R.id.feed_new_post_button);
        contentLayout = view.findViewById(R.id.feed_empty_layout);

        // The player reads media through the app-wide data source factory and is passed into the
        // adapter; onDestroyView releases it.
        player = new ExoPlayer.Builder(requireActivity())
                .setMediaSourceFactory(new DefaultMediaSourceFactory(App.dataSourceFactory))
                .build();

        // A horizontal, non-circular carousel showing at most three items, with a zoom effect
        // applied by the post-layout listener.
        carouselManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true);
        carouselManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        carouselManager.setMaxVisibleItems(3);
        carouselManager.setCircleLayout(false);
        postList.setLayoutManager(carouselManager);

        ImageView background = view.findViewById(R.id.feed_background_image);

        BackgroundManager.loadBackground(requireActivity(), "fragment_4", background);

        LinearLayout adView = view.findViewById(R.id.adView);

        // The loading overlay is shown before the first request.
        loadingLayout.setVisibility(View.VISIBLE);

        adapter = new PostAdapter(postItems, getContext(), player, getParentFragmentManager(), true);
        postList.setAdapter(adapter);

        loadPosts();

        // Smooth
        if (postList.getItemAnimator() instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) postList.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        postList.addOnScrollListener(new CenterScrollListener());

        postList.addOnScrollListener(new VideoScrollListener(this));

        MaterialButton back = view.findViewById(R.id.feed_reload_button);
        // The reload button and the global button share action 0.
        back.setOnClickListener(new PostActionClickListener(this,0));
        view.findViewById(R.id.btn_global).setOnClickListener(new PostActionClickListener(this,0));

        categoryList = view.findViewById(R.id.feed_category_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        categoryList.setLayoutManager(layoutManager);

        gameTags = AppState.getGameList(requireContext());

        AppNameAdapter categoryAdapter = new AppNameAdapter(requireContext(), gameTags, new PostsLoadCallback(this));
        categoryList.setAdapter(categoryAdapter);

        // Picking a category switches to tag filtering, empties the list and resets the cursor and
        // finished flag so paging starts over; loading is not reset, so if a request is still in
        // flight the loadPosts call below returns without loading.
        getActivity().getSupportFragmentManager().setFragmentResultListener("categoryResult", getViewLifecycleOwner(), (requestKey, bundle) -> {
            String result = bundle.getString("selectedCategory");
            filterByTag = true;
            gameTag = result;
            postItems.clear();
            adapter.notifyDataSetChanged();
            lastTimestamp = null;
            finished = false;
            loadPosts();
        });
        // Post results are handled by CallbackDispatcher code 8 for as long as this view's
        // lifecycle lasts.
        getActivity().getSupportFragmentManager().setFragmentResultListener("postResult", getViewLifecycleOwner(), new CallbackDispatcher(this, 8));

        reloadPosts.setOnClickListener(new PostActionClickListener(this,1));

        adView.setVisibility(View.GONE);
        adView.setOnClickListener(new ClickListener(this,4));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any fling in progress is stopped and playback is paused when the fragment leaves the
        // foreground.
        if (postList != null) {
            postList.stopScroll();
        }
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == null) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) activity.showHomeFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            player.release();
        }
        // Detaching the adapter and layout manager keeps the RecyclerView from holding them after
        // the view is destroyed.
        if (postList != null) {
            postList.setAdapter(null);
            postList.setLayoutManager(null);
        }
    }

    public final void loadPosts() {
        // Returns at once while a page is loading or after the feed is marked finished, e.g. a
        // second call during an open request does nothing.
        if (loading || finished) return;
        loading = true;

        loadingLayout.setVisibility(View.VISIBLE);

        // With a tag, the category query receives the tag, page size and cursor and reports to
        // CallbackDispatcher code 17; otherwise the unfiltered query reports to PostsLoadCallback.
        if (filterByTag) {
            feedLoader.loadPostsByCategoryPaginated(
                    gameTag,
                    pageSize,
                    lastTimestamp,
                    new CallbackDispatcher(this, 17)
            );
        } else {
            feedLoader.loadPostsPaginated(
                    pageSize,
                    lastTimestamp,
                    new PostsLoadCallback(this)
            );
        }
    }
}
