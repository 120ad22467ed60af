/*
 * Shows one user's posts or bookmarked posts as a horizontal zooming carousel, with one ExoPlayer
 * shared with the adapter for video. Pages of PAGE_SIZE items are requested through FeedLoader,
 * with lastDocId as the cursor and a TaggedWrapper of kind 18 as the callback. isLoading and
 * endReached gate loadPosts, so only one page is requested at a time and none after the end. The
 * two tab buttons call selectTab, which clears the list and cursor and restarts paging. On someone
 * else's profile, their users document is read with ProfileTaskHandler for the name label.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.adapter.PostAdapter;
import androidx.core.content.ContextCompat;
import app.feed.BillingManager;
import app.feed.FeedLoader;
import app.dispatch.CallbackDispatcher;
import app.coordinator.TaggedWrapper;
import app.util.ActivityUtils;

import com.tordaren.androidturbodrive.App;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.mig35.carousellayoutmanager.CenterScrollListener;

import java.util.ArrayList;

public class UserPostsFragment extends Fragment {
	public RecyclerView feedView;
	public RelativeLayout loadingLayout,emptyLayout;
	public ExoPlayer player;
	public PostAdapter adapter;
	public BillingManager ads;
	public String userId;
	public final ArrayList posts = new ArrayList<>();
	/**
	 * Cursor for the next page: null starts from the first item, and selectTab resets it.
	 */
	public String lastDocId = null;
	public boolean isLoading = false;
	// Set when the tab changes while a page is loading: that page is dropped and the new tab loads.
	public boolean tabChanged = false;
	/**
	 * Once true, loadPosts does nothing until selectTab clears it.
	 */
	public boolean endReached = false;
	public final int PAGE_SIZE = 10;
	public CarouselLayoutManager carouselLayoutManager;
	public MaterialButton postsButton, bookmarksButton;
	public boolean showPosts = true;
	
	public FeedLoader repository;
	public FirebaseUser currentUser;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			// A missing USER_ID argument yields an empty string.
			userId = getArguments().getString("USER_ID", "");
		}
		View view = inflater.inflate(2131558472, container, false);
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The player is built in onViewCreated, so it is released with the view and a recreated
		// view builds a new one.
		if (player != null){
			player.release();
		}
		if (feedView != null) {
			// Detaching the adapter and layout manager drops the RecyclerView's references to them
			// once the view is gone.
			feedView.setAdapter(null);
			feedView.setLayoutManager(null);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops any fling and pauses video while the fragment is not in the foreground.
		if (feedView != null) feedView.stopScroll();
		if (player != null && player.isPlaying()) player.pause();
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ads = new BillingManager(getActivity());
		
		// The Mobile Ads SDK is started only when BillingManager reports that ads are not removed.
		if (!ads.isAdsRemoved()) {
			MobileAds.initialize(requireContext());
		}
		ActivityUtils.setupActivity(requireActivity());
		repository = new FeedLoader(requireContext());
		currentUser = FirebaseAuth.getInstance().getCurrentUser();
		feedView = view.findViewById(2131362683);
		loadingLayout = view.findViewById(2131362662);
		postsButton = view.findViewById(2131362569);
		bookmarksButton = view.findViewById(2131361965);
		emptyLayout = view.findViewById(2131362594);
		player = new ExoPlayer.Builder(requireActivity())
		.setMediaSourceFactory(new DefaultMediaSourceFactory(App.dataSourceFactory))
		.build();
		
		carouselLayoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true);
		carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
		// At most three cards are laid out at once, and the carousel does not loop from the last
		// card to the first.
		carouselLayoutManager.setMaxVisibleItems(3);
		carouselLayoutManager.setCircleLayout(false);
		feedView.setLayoutManager(carouselLayoutManager);
		loadingLayout.setVisibility(View.VISIBLE);
		adapter = new PostAdapter(posts, getContext(), player, getParentFragmentManager(), false);
		feedView.setAdapter(adapter);
		loadPosts();
		
		postsButton.setOnClickListener(v -> selectTab(true));
		bookmarksButton.setOnClickListener(v -> selectTab(false));
		// With change animations off, notifyItemChanged rebinds a card in place instead of
		// cross-fading it.
		if (feedView.getItemAnimator() instanceof SimpleItemAnimator) {
			((SimpleItemAnimator) feedView.getItemAnimator()).setSupportsChangeAnimations(false);
		}
		
		feedView.addOnScrollListener(new CenterScrollListener());
		feedView.addOnScrollListener(new UserPostsScrollListener(this));
		
		// Bound to the view lifecycle, so the listener is removed when the view is destroyed;
		// results under userPostsResult go to CallbackDispatcher kind 10.
		getActivity().getSupportFragmentManager().setFragmentResultListener("userPostsResult", getViewLifecycleOwner(), new CallbackDispatcher(this, 10));
		
		MaterialButton followButton = view.findViewById(2131362305);
		TextView usernameText = view.findViewById(2131362024);
		
		if (currentUser != null) {
			String currentUserId = currentUser.getUid();
			// On one's own profile the label gets a fixed string and no document is read.
			if (userId.equals(currentUserId)) {
				usernameText.setText(getString(2131951777));
			} else {
				if (FirebaseAuth.getInstance().getCurrentUser() == null) return;
				
				FirebaseFirestore.getInstance().collection("users")
				.document(userId)
				.get()
				.addOnCompleteListener(new ProfileTaskHandler(5, this, usernameText));
			}
		}
		followButton.setOnClickListener(new FollowClickListener());
	}
	
	public void loadPosts() {
		// Blocks a second request while one is running and any request past the end.
		if (isLoading || endReached) return;
		isLoading = true;
		loadingLayout.setVisibility(View.VISIBLE);
		// The active tab picks the feed type passed to FeedLoader.
		String type = showPosts ? "posts" : "bookmarked";
		repository.loadFeed(userId, type, PAGE_SIZE, lastDocId, new TaggedWrapper(this, 18));
	}
	
	public void selectTab(boolean toPosts) {
		// Tapping the tab that is already active does nothing.
		if (showPosts == toPosts) return;
		showPosts = toPosts;
		MaterialButton active = toPosts ? postsButton : bookmarksButton;
		ContextCompat.getColor(requireContext(), 2131099721);
		postsButton.setTextColor(Color.GRAY);
		bookmarksButton.setTextColor(Color.GRAY);
		active.setTextColor(ContextCompat.getColor(requireContext(), 2131100559));
		
		// Paging restarts from the first item of the new tab with an empty list.
		lastDocId = null;
		endReached = false;
		adapter.setPosts(new ArrayList<>());
		emptyLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		
		if (adapter.player != null && adapter.player.isPlaying()) {
			adapter.player.pause();
		}
		// Set before loadPosts because, with a page still in flight, loadPosts returns at once
		// without requesting the new tab.
		tabChanged = isLoading;
		loadPosts();
	}
}
