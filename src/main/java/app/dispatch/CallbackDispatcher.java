/*
 * Implements many listener interfaces in one object that holds an untyped target and an integer
 * type. Only tab configuration and fragment results branch on type. Every other callback ignores
 * type and casts target to the one class it expects, so a dispatcher built with a mismatched
 * target throws ClassCastException when that callback fires. The handlers update the target's
 * views or adapter, start follow-up async work, or move to another activity.
 */
package app.dispatch;

import com.google.android.gms.tasks.SuccessContinuation;
import app.coordinator.TaggedWrapper;
import android.content.ClipData;
import android.os.Build;
import android.os.Parcelable;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import app.adapter.PostAdapter;
import app.adapter.PostViewHolder;

import app.core.TaskDispatcher;


import com.android.billingclient.api.QueryPurchasesParams;
import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.SplashActivity;
import com.tordaren.androidturbodrive.moduls.Post;
import com.tordaren.androidturbodrive.util.GpuCheckActivity;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;

import app.dispatch.DispatchTask;

import app.feed.BillingManager;
import app.feed.BillingStateListener;
import app.feed.FeedListener;
import app.feed.PostCallback;
import app.feed.PostInteractionHelper;

import java.util.ArrayList;

import app.ui.LaunchAfterAnimation;
import app.ui.PostFeedFragment;
import app.ui.SignInFragment;
import app.ui.SplashCountdownTimer;
import app.ui.TabbedDialogFragment;
import app.ui.TabsFragment;
import app.ui.TaskCompleteHandler;
import app.ui.AdFinishedCallback;
import app.ui.UserPostsFragment;

import app.util.ActivityUtils;

/**
 * Shared callback object; {@code type} selects which behaviour applies to {@code target}.
 */
public final class CallbackDispatcher
        implements
            TabLayoutMediator.TabConfigurationStrategy, FeedListener, LoadCallback, FragmentResultListener, ActivityResultCallback, AdFinishedCallback,
            NativeAd.OnNativeAdLoadedListener, PostCallback, BillingStateListener {
    /**
     * The class this must have depends on which callback fires, and it is not checked before the
     * cast.
     */
    public final Object target;

    /**
     * Read only by onConfigureTab and onFragmentResult, which test for 3 and 8; any other value
     * takes their default branches.
     */
    public final int type;

    public CallbackDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        // Type 3 labels a two-tab dialog, where position 0 gets the shop title and every other
        // position gets the history title. Any other type labels a TabsFragment, where only
        // positions 0 and 1 get text and later tabs are left unlabelled.
        switch (this.type) {
            case 3:
                TabbedDialogFragment tabbedDialogFragment = (TabbedDialogFragment) this.target;
                if (i == 0) {
                    // requireActivity throws IllegalStateException if the dialog is detached when
                    // the mediator configures the tab.
                    tab.setText(tabbedDialogFragment.requireActivity().getString(R.string.tab_reward_shop));
                    break;
                } else {
                    tab.setText(tabbedDialogFragment.requireActivity().getString(R.string.tab_redeem_history));
                    break;
                }
            default:
                TabsFragment tabsFragment = (TabsFragment) this.target;
                if (i == 0) {
                    tab.setText(tabsFragment.getString(R.string.tab_tools));
                    break;
                } else if (i == 1) {
                    tab.setText(tabsFragment.getString(R.string.tab_settings));
                    break;
                }
                break;
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        // Both branches read the same keys with defaults, so a missing key means no update; only
        // type 8 also reacts to postCreated.
        switch (this.type) {
            case 8: {
                PostFeedFragment postFeedFragment = (PostFeedFragment) this.target;
                boolean postCreated = bundle.getBoolean("postCreated", false);
                boolean commentDataChanged = bundle.getBoolean("commentDataChanged", false);
                // A default of -1 marks an absent position, and the check below then skips the
                // single-item refresh.
                int adapterPosition = bundle.getInt("adapterPosition", -1);
                boolean dataChanged = bundle.getBoolean("dataChanged", false);
                boolean followDataChanged = bundle.getBoolean("followDataChanged", false);
                boolean isFollow = bundle.getBoolean("isFollow", false);
                // userId defaults to null and is passed to setFollowState as is whenever
                // followDataChanged is set.
                String userId = bundle.getString("userId", null);
                // The flags are independent, so one result can trigger several updates; the
                // postCreated reset runs last and replaces the list.
                if (dataChanged) {
                    postFeedFragment.adapter.notifyDataSetChanged();
                }
                if (commentDataChanged && adapterPosition != -1) {
                    postFeedFragment.adapter.notifyItemChanged(adapterPosition);
                }
                if (followDataChanged) {
                    postFeedFragment.adapter.setFollowState(userId, isFollow);
                }
                if (postCreated) {
                    // A new post was created: reset paging and reload the feed from the start.
                    postFeedFragment.finished = false;
                    postFeedFragment.lastTimestamp = null;
                    // Both the fragment's postItems and the adapter's list are emptied, so old
                    // posts cannot mix with the reloaded first page.
                    postFeedFragment.postItems.clear();
                    postFeedFragment.adapter.setPosts(new ArrayList());
                    postFeedFragment.adapter.notifyDataSetChanged();
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the loading view
                    // replaces the content while the reload runs.
                    postFeedFragment.loadingLayout.setVisibility(0);
                    postFeedFragment.contentLayout.setVisibility(8);
                    postFeedFragment.loadPosts();
                    break;
                }
                break;
            }
            default: {
                // Any type other than 8 lands here and expects a UserPostsFragment; it applies the
                // same three updates but has no postCreated handling.
                UserPostsFragment userPostsFragment = (UserPostsFragment) this.target;
                boolean commentDataChanged = bundle.getBoolean("commentDataChanged", false);
                int adapterPosition = bundle.getInt("adapterPosition", -1);
                boolean dataChanged = bundle.getBoolean("dataChanged", false);
                boolean followDataChanged = bundle.getBoolean("followDataChanged", false);
                boolean isFollow = bundle.getBoolean("isFollow", false);
                String userId = bundle.getString("userId", null);
                if (dataChanged) {
                    userPostsFragment.adapter.notifyDataSetChanged();
                }
                if (commentDataChanged && adapterPosition != -1) {
                    userPostsFragment.adapter.notifyItemChanged(adapterPosition);
                }
                if (followDataChanged) {
                    userPostsFragment.adapter.setFollowState(userId, isFollow);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Type 17: a page of the tag-filtered feed, handled as the unfiltered one; a page that comes
     * back after "All games" was pressed is dropped there.
     */
    @Override
    public void onFeedLoaded(java.util.List posts) {
        // Each page creates a new PostsLoadCallback for the target and passes true, which the
        // single-argument constructor used by onError does not.
        new app.ui.PostsLoadCallback((PostFeedFragment) this.target, true).onFeedLoaded(posts);
    }

    @Override
    public void onError(Exception e) {
        new app.ui.PostsLoadCallback((PostFeedFragment) this.target).onError(e);
    }

    /**
     * Type 4: video upload progress in percent, shown in the status line of the create-post dialog.
     */
    public void onUploadProgress(int percent) {
        app.ui.CreatePostDialog dialog = ((app.ui.ThumbnailUploadResult) this.target).owner.owner;
        // For 42 the status shows the uploading text, then a space, then "42%".
        dialog.statusText.setText(dialog.getString(R.string.uploading_video_to_cdn) + " " + percent + "%");
    }

    @Override
    public void onReady(String message) {
        MainActivity mainActivity = ((LaunchAfterAnimation) this.target).activity;
        // The flag is set before the toast, so it is already true when launchTargetApp runs.
        mainActivity.ramBoostDone = true;
        // A null, empty or whitespace-only message falls back to a fixed string resource; for
        // example, " " trims to empty and takes the fallback. Toast duration 0 is LENGTH_SHORT.
        if (message != null && !message.trim().isEmpty()) {
            Toast.makeText(mainActivity, message, 0).show();
        } else {
            Toast.makeText(mainActivity, 2131952462, 0).show();
        }
        MainActivity.launchTargetApp(mainActivity);
    }

    @Override
    public void onPostReady(Post post) {
        PostViewHolder postViewHolder = (PostViewHolder) this.target;
        StringBuilder sb0 = new StringBuilder("\uD83D\uDD25 ");

        // Likes go to likeCountText and dislikes to dislikeCountText, each after its own prefix and
        // formatted by formatCount.
        sb0.append(PostInteractionHelper.formatCount(post.getLikeCount()));
        postViewHolder.likeCountText.setText(sb0.toString());
        StringBuilder sb = new StringBuilder("\uD83D\uDDFF ");

        sb.append(PostInteractionHelper.formatCount(post.getDislikeCount()));
        postViewHolder.dislikeCountText.setText(sb.toString());
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult outcome = (ActivityResult) result;
        SignInFragment signInFragment = ((SignInFragment) this.target);
        int i = outcome.getResultCode();
        signInFragment.getActivity();
        // A result code of -1 is Activity.RESULT_OK; any other code, such as a cancel, is treated
        // as failure.
        if (i == -1) {
            Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(outcome.getData());
            try {
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount)
                        signedInAccountFromIntent.getResult(ApiException.class);
                // Only the Google ID token is passed; the access-token argument is null.
                AuthCredential googleCredential = GoogleAuthProvider.getCredential(
                        googleSignInAccount.getIdToken(), null);
                // Registering with the activity scopes the listener to its lifecycle;
                // TaskCompleteHandler receives the Firebase sign-in outcome.
                signInFragment.auth.signInWithCredential(googleCredential)
                        .addOnCompleteListener(signInFragment.requireActivity(), new TaskCompleteHandler(signInFragment, 0));
            } catch (ApiException e) {
                Toast.makeText(signInFragment.getContext(), signInFragment.getString(R.string.sign_in_failed) + e.getMessage(), 0).show();
                // Both failure paths hide the container, so it does not stay visible after a
                // failed attempt.
                signInFragment.container.setVisibility(8);
            }
        } else {
            signInFragment.container.setVisibility(8);
            Toast.makeText(signInFragment.getContext(), signInFragment.getString(R.string.sign_in_failed), 0).show();
        }
    }

    /**
     * Attaches the ad to the first ad slot (post type 4) that has no ad yet, or destroys it if none is free.
     */
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        PostAdapter adapter = (PostAdapter) target;
        int i = -1;
        // Linear scan for the first post of type 4 whose id has no ad yet. For example, types [1,
        // 4, 4] with an ad already stored under the first type-4 id give index 2.
        for (int index = 0; index < adapter.posts.size(); index++) {
            Post item = (Post) adapter.posts.get(index);
            if (item.getPostType() == 4 && !adapter.adsById.containsKey(item.getPostId())) {
                i = index;
                break;
            }
        }

        if (i != -1) {
            String postId = ((Post) adapter.posts.get(i)).getPostId();
            // The ad is stored in adViews and under the post id in adsById; the scan above checks
            // adsById, so a filled slot is not chosen again.
            adapter.adViews.add(nativeAd);
            adapter.adsById.put(postId, nativeAd);
            // Only that row is rebound, not the whole list.
            adapter.notifyItemChanged(i);
        } else {
            // The ad is not stored anywhere on this path, so destroying it releases its resources.
            nativeAd.destroy();
        }
    }

    @Override
    public void queryRemoveAdsProduct() {
        MainActivity mainActivity = (MainActivity) target;
        BillingManager billingManager = mainActivity.adHelper;
        // restoreTask is built for the activity and handed to the query callback along with the
        // billing manager; TaskDispatcher decides what runs once purchases arrive.
        DispatchTask restoreTask = new DispatchTask(mainActivity, 14);
        Log.d("BillingManager", "checkAndRestorePurchase() called");
        // Queries one-time in-app purchases only, not subscriptions.
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        TaskDispatcher callback = new TaskDispatcher(22, billingManager, restoreTask);
        // The query is asynchronous, so this method returns at once and the callback gets the
        // result later; billingClient must already exist or this throws NullPointerException.
        billingManager.billingClient.queryPurchasesAsync(params, callback);
    }

    /**
     * Opens the GPU check first if no renderer has been stored yet, otherwise the main screen.
     */
    @Override
    public void onAdFinished() {
        SplashActivity splashActivity = ((SplashCountdownTimer) this.target).activity;
        Log.d("splash", "initialize activity.");

        // ActivityUtils.prefs must be initialised before the splash ends; a missing GPU_RENDERER
        // key returns the null default.
        if (ActivityUtils.prefs.getString("GPU_RENDERER", null) == null) {
            Log.d("splash", "GPU_RENDERER is null, going to GpuCheckActivity.");
            Intent intent = new Intent(splashActivity, GpuCheckActivity.class);
            splashActivity.startActivity(intent);
            // Both branches call finish, so Back does not return to the splash screen.
            splashActivity.finish();
        } else {
            splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
            splashActivity.finish();
        }
    }
}
