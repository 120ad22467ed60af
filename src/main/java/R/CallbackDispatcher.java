package R;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.j0_2;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingSeiMessageQueue;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.ts.SeiReader;

import app.adapter.PostAdapter;
import app.adapter.PostViewHolder;

import builder.PlatformContentBuilder;

import callbacks.PurchasesQueryCallback;

import cards.CardClickListener;

import com.android.billingclient.api.QueryPurchasesParams;
import com.applovin.impl.j5;
import com.applovin.shadow.okhttp3.Call;
import com.applovin.shadow.okhttp3.EventListener;
import com.applovin.shadow.okhttp3.internal.Util;
import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.SplashActivity;
import com.tordaren.androidturbodrive.moduls.Post;
import com.tordaren.androidturbodrive.util.GpuCheckActivity;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.android.AndroidAppCheckTokenProvider;
import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import config.ConfigCallback;

import content.ContentBuilder;
import content.ContentPayload;
import content.LegacyContentBuilder;
import content.ViewContentHelper;

import app.coordinator.TaggedWrapper;

import core.DispatchCallback;

import cues.CuesOutput;

import app.dispatch.DispatchTask;

import app.feed.BillingManager;
import app.feed.FeedListener;
import app.feed.PostCallback;
import app.feed.PostInteractionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import result.ActivityOutcome;
import result.OutcomeCallback;

import tabs.TabConfigurator;
import tabs.TabItem;

import app.ui.LaunchAfterAnimation;
import app.ui.PostFeedFragment;
import app.ui.SignInFragment;
import app.ui.SplashCountdownTimer;
import app.ui.TabbedDialogFragment;
import app.ui.TabsFragment;
import app.ui.TaskCompleteHandler;
import ui.UiCallback;
import app.ui.UserPostsFragment;

import utils.ActivityUtils;

import widget.ContentEditText;

/**
 * Shared callback object; {@code type} selects which behaviour applies to {@code target}.
 */
public final class CallbackDispatcher
        implements EventListener.Factory, com.mbridge.msdk.config.component.info.provider.listener.a_2,
            TabConfigurator, FeedListener, ConfigCallback, j0_2, OutcomeCallback, UiCallback,
            ListenerSet.IterationFinishedEvent, CardClickListener, ListenerSet.Event,
            DefaultTrackSelector.TrackInfo.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory,
            BinarySearchSeeker.SeekTimestampConverter, Consumer, ReorderingSeiMessageQueue.SeiConsumer,
            NativeAd.OnNativeAdLoadedListener, PostCallback, DispatchCallback,
            com.applovin.impl.sdk.d_2.b_2, SuccessContinuation, Deferred.DeferredHandler {
    /**
     * Held only as Object; each method casts it to the class its branch expects, so a target of
     * another class fails with ClassCastException.
     */
    public final Object target;

    /**
     * Fixed at construction. Only methods with a switch read it; the rest assume a single target
     * class whatever the value.
     */
    public final int type;

    public CallbackDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public void a(Map map) {
        com.mbridge.msdk.config.component.info.provider.a_2.a(
                (com.mbridge.msdk.config.component.info.provider.a_2) this.target, map);
    }

    @Override
    public void a(com.applovin.impl.sdk.d_2.a_2 event) {
        com.applovin.impl.sdk.e_2.d((com.applovin.impl.sdk.e_2) this.target, event);
    }

    @Override
    public Task then(Object result) {
        return DefaultFirebaseAppCheck.c((DefaultFirebaseAppCheck) this.target, (AppCheckToken) result);
    }

    @Override
    public void handle(Provider provider) {
        // Type 28 and 27 select the database token providers; every other value falls to the
        // Firestore App Check provider.
        switch (this.type) {
            case 28:
                AndroidAuthTokenProvider.d(((AndroidAuthTokenProvider) this.target), provider);
                break;
            case 27:
                AndroidAppCheckTokenProvider.b(((AndroidAppCheckTokenProvider) this.target), provider);
                break;
            default:
                FirebaseAppCheckTokenProvider.a(((FirebaseAppCheckTokenProvider) this.target), provider);
                break;
        }
    }

    @Override
    public void configureTab(TabItem tab, int i) {
        // Type 3 reads strings through the dialog's activity; every other type uses the fragment
        // itself.
        switch (this.type) {
            case 3:
                TabbedDialogFragment tabbedDialogFragment = (TabbedDialogFragment) this.target;
                if (i == 0) {
                    tab.setText(tabbedDialogFragment.requireActivity().getString(2131952244));
                    break;
                } else {
                    tab.setText(tabbedDialogFragment.requireActivity().getString(2131952243));
                    break;
                }
            default:
                TabsFragment tabsFragment = (TabsFragment) this.target;
                if (i == 0) {
                    tab.setText(tabsFragment.getString(2131951951));
                    break;
                } else if (i == 1) {
                    tab.setText(tabsFragment.getString(2131951949));
                    break;
                }
                break;
        }
    }

    @Override
    public void invoke(Object result) {
        // Type 14 means the target is a MediaSource; any other value means it is a
        // PreloadException.
        switch (this.type) {
            case 14:
                BasePreloadManager.e(((MediaSource) this.target), (PreloadManagerListener) result);
                break;
            default:
                BasePreloadManager.d(((PreloadException) this.target), (PreloadManagerListener) result);
                break;
        }
    }

    @Override
    public void invoke(Object result, FlagSet flagSet) {
        SimpleBasePlayer.s(((SimpleBasePlayer) this.target), (Player.Listener) result, flagSet);
    }

    @Override
    public void b(Bundle bundle) {
        // Type 8 serves the main feed; every other type serves the user-posts list, which has no
        // postCreated handling.
        switch (this.type) {
            case 8: {
                PostFeedFragment postFeedFragment = (PostFeedFragment) this.target;
                boolean postCreated = bundle.getBoolean("postCreated", false);
                boolean commentDataChanged = bundle.getBoolean("commentDataChanged", false);
                // -1 marks "no position", so a comment change without a position triggers no item
                // refresh.
                int adapterPosition = bundle.getInt("adapterPosition", -1);
                boolean dataChanged = bundle.getBoolean("dataChanged", false);
                boolean followDataChanged = bundle.getBoolean("followDataChanged", false);
                boolean isFollow = bundle.getBoolean("isFollow", false);
                String userId = bundle.getString("userId", null);
                if (dataChanged) {
                    postFeedFragment.adapter.notifyDataSetChanged();
                }
                if (commentDataChanged && adapterPosition != -1) {
                    postFeedFragment.adapter.notifyItemChanged(adapterPosition);
                }
                if (followDataChanged) {
                    // userId may be null when the key is absent; it is passed on as is.
                    postFeedFragment.adapter.setFollowState(userId, isFollow);
                }
                if (postCreated) {
                    // A new post was created: reset paging and reload the feed from the start.
                    postFeedFragment.finished = false;
                    // Paging state must be reset before loadPosts(), or the reload would continue
                    // after the old last timestamp and keep the finished flag.
                    postFeedFragment.lastTimestamp = null;
                    postFeedFragment.postItems.clear();
                    postFeedFragment.adapter.setPosts(new ArrayList());
                    postFeedFragment.adapter.notifyDataSetChanged();
                    // 0 is View.VISIBLE and 8 is View.GONE: show the loading layout, hide the
                    // content until posts arrive.
                    postFeedFragment.loadingLayout.setVisibility(0);
                    postFeedFragment.contentLayout.setVisibility(8);
                    postFeedFragment.loadPosts();
                    break;
                }
                break;
            }
            default: {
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

    @Override
    public void onReady(String message) {
        MainActivity mainActivity = ((LaunchAfterAnimation) this.target).activity;
        // Set before the toast and the launch so the activity already allows launching when
        // launchTargetApp runs.
        mainActivity.canLaunch = true;
        // A null, empty or whitespace-only message falls back to the default string resource.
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

        // Likes go to captionText and dislikes to countText, each after its own prefix and
        // formatted by formatCount.
        sb0.append(PostInteractionHelper.formatCount(post.getLikeCount()));
        postViewHolder.captionText.setText(sb0.toString());
        StringBuilder sb = new StringBuilder("\uD83D\uDDFF ");

        sb.append(PostInteractionHelper.formatCount(post.getDislikeCount()));
        postViewHolder.countText.setText(sb.toString());
    }

    @Override
    public void accept(Object result) {
        // Type 19 routes cues back into the SubtitleExtractor; any other type hands them straight
        // to a CuesOutput.
        switch (this.type) {
            case 19:
                SubtitleExtractor.a(((SubtitleExtractor) this.target), (CuesWithTiming) result);
                break;
            default:
                CuesWithTiming cuesWithTiming = (CuesWithTiming) result;
                (((CuesOutput) this.target)).onCues(cuesWithTiming);
                break;
        }
    }

    @Override
    public List create(int i, TrackGroup trackGroup, int[] iArr) {
        return DefaultTrackSelector.b(((DefaultTrackSelector.Parameters) this.target), i, trackGroup, iArr);
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityOutcome outcome = (ActivityOutcome) result;
        SignInFragment signInFragment = ((SignInFragment) this.target);
        int i = outcome.resultCode;
        signInFragment.getActivity();
        // -1 is Activity.RESULT_OK; any other code, including cancel, hides the container and
        // shows the failure text without detail.
        if (i == -1) {
            Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(outcome.data);
            try {
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount)
                        signedInAccountFromIntent.getResult(ApiException.class);
                // Only the ID token is used; the access token argument is null.
                AuthCredential googleCredential = GoogleAuthProvider.getCredential(
                        googleSignInAccount.getIdToken(), null);
                signInFragment.auth.signInWithCredential(googleCredential)
                        .addOnCompleteListener(signInFragment.requireActivity(), new TaskCompleteHandler(signInFragment, 0));
            } catch (ApiException e) {
                // The exception message is appended to the failure text, and the container is
                // hidden as in the non-OK path.
                Toast.makeText(signInFragment.getContext(), signInFragment.getString(2131951969) + e.getMessage(), 0).show();
                signInFragment.container.setVisibility(8);
            }
        } else {
            signInFragment.container.setVisibility(8);
            Toast.makeText(signInFragment.getContext(), signInFragment.getString(2131951969), 0).show();
        }
    }

    @Override
    public void consume(long j, ParsableByteArray array) {
        SeiReader.a(((SeiReader) this.target), j, array);
    }

    @Override
    public long timeUsToTargetTime(long j) {
        // Converts a time in microseconds into a FLAC sample number, the unit the binary search
        // works in.
        return ((FlacStreamMetadata) this.target).getSampleNumber(j);
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a(((RandomTrackSelection.Factory) this.target), definition);
    }

    /**
     * Attaches the ad to the first ad slot (post type 4) that has no ad yet, or destroys it if none is free.
     */
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        PostAdapter adapter = (PostAdapter) target;
        // Stays -1 when no type-4 post is free; a slot is taken once its post id is in adsById.
        int i = -1;
        for (int index = 0; index < adapter.posts.size(); index++) {
            Post item = (Post) adapter.posts.get(index);
            if (item.getPostType() == 4 && !adapter.adsById.containsKey(item.getPostId())) {
                i = index;
                break;
            }
        }

        if (i != -1) {
            String postId = ((Post) adapter.posts.get(i)).getPostId();
            adapter.adViews.add(nativeAd);
            adapter.adsById.put(postId, nativeAd);
            adapter.notifyItemChanged(i);
        } else {
            // With no free slot the ad is never shown, so it is destroyed here instead of being
            // kept.
            nativeAd.destroy();
        }
    }

    /**
     * Passes content committed by the IME to the target view; returns true when the view consumed all of it.
     */
    public boolean handleCommitContent(TaggedWrapper taggedWrapper, int i, Bundle bundle) {
        // Bit 1 is the read-URI permission grant flag; permission is requested only when the IME
        // sets it and API 25+ provides InputContentInfo.
        if (Build.VERSION.SDK_INT >= 25 && (i & 1) != 0) {
            InputContentHandle contentHandle = (InputContentHandle) taggedWrapper.payload;
            try {
                contentHandle.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // If permission cannot be obtained, the content is rejected rather than inserted
                // without access.
                return false;
            }
            Parcelable parcelable = (Parcelable) contentHandle.getInfo();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // Copied so the caller's opts bundle is never modified when the content info is
                // added.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        InputContentHandle handle = (InputContentHandle) taggedWrapper.payload;
        ClipData clipData = new ClipData(handle.getDescription(),
            new ClipData.Item(handle.getContentUri()));
        ContentBuilder contentBuilder;
        // API 31 has the platform content builder; below it the legacy builder's fields are set
        // directly. Both get source 2.
        if (Build.VERSION.SDK_INT >= 31) {
            contentBuilder = new PlatformContentBuilder(clipData, 2);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            contentBuilder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        contentBuilder.setLinkUri(handle.getLinkUri());
        contentBuilder.setExtras(bundle);
        ContentPayload payload = contentBuilder.build();
        // receiveContent returns what the view did not take; null means everything was consumed,
        // so only then is true returned.
        return ViewContentHelper.receiveContent((ContentEditText) this.target, payload) == null;
    }

    @Override
    public Object apply(Object result) {
        return com.applovin.impl.sdk.ad.b_2.r(((com.applovin.impl.sdk.ad.d_2) this.target), (j5) result);
    }

    @Override
    public void restorePurchases() {
        MainActivity mainActivity = (MainActivity) target;
        BillingManager billingManager = mainActivity.adHelper;
        DispatchTask restoreTask = new DispatchTask(mainActivity, 14);
        Log.d("BillingManager", "checkAndRestorePurchase() called");
        // Only one-time "inapp" purchases are queried; subscriptions are not included.
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
        // The result goes to the callback, which holds the billing manager and the restore task
        // built above.
        PurchasesQueryCallback callback = new PurchasesQueryCallback(22, billingManager, restoreTask);
        billingManager.billingClient.queryPurchasesAsync(params, callback);
    }

    @Override
    public EventListener create(Call call) {
        return Util.a(((EventListener) this.target), call);
    }

    /**
     * Opens the GPU check first if no renderer has been stored yet, otherwise the main screen.
     */
    @Override
    public void onSplashFinished() {
        SplashActivity splashActivity = ((SplashCountdownTimer) this.target).activity;
        Log.d("splash", "initialize activity.");

        // A stored GPU_RENDERER means the GPU check already ran; its absence sends the user there
        // first.
        if (ActivityUtils.prefs.getString("GPU_RENDERER", null) == null) {
            Log.d("splash", "GPU_RENDERER is null, going to GpuCheckActivity.");
            Intent intent = new Intent(splashActivity, GpuCheckActivity.class);
            splashActivity.startActivity(intent);
            // The splash is finished on both paths so Back does not return to it.
            splashActivity.finish();
        } else {
            splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
            splashActivity.finish();
        }
    }
}
