/*
 * One callback object serving several unrelated sources: payload holds the object each callback
 * acts on and is cast on use, to UserPostsFragment for feed results, RewardActivity for
 * rewarded-ad events, BillingManager for billing setup, and for activity results to
 * CreatePostDialog when tag is 16 or EditActivity for any other tag. Most callbacks write fields
 * of that object directly, so a payload of the wrong type fails with ClassCastException when a
 * callback casts it.
 */
package app.coordinator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.tordaren.androidturbodrive.moduls.Post;
import com.google.android.gms.tasks.TaskCompletionSource;
import app.dispatch.ResultCallback;
import app.feed.FeedListener;
import app.ui.UserPostsFragment;
import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Build;
import android.view.ContentInfo;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.bumptech.glide.Glide;
import com.tordaren.androidturbodrive.EditActivity;
import com.tordaren.androidturbodrive.RewardActivity;
import com.tordaren.androidturbodrive.moduls.Sector;
import com.google.firebase.firestore.FieldValue;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import androidx.core.content.ContextCompat;

import app.feed.BillingManager;

import java.util.HashMap;
import java.util.List;

import app.ui.CreatePostDialog;
import app.ui.LogFailureListener;
import app.ui.LogSuccessListener;

public class TaggedWrapper
        implements
        ActivityResultCallback, FeedListener, LevelPlayRewardedAdListener,
        BillingClientStateListener {
    public final int tag;
    public Object payload;

    public TaggedWrapper(Object payload, int tag) {
        this.tag = tag;
        this.payload = payload;
    }
    @Override
    public void onFeedLoaded(List newPosts) {
        Log.d("feeder", "onPostsLoaded: posts size = " + newPosts.size());
        UserPostsFragment fragment = ((UserPostsFragment) payload);
        // If the tab changed while this page was loading, the page belongs to the old tab: the
        // flags are cleared before loadPosts is called again, and the method returns without
        // touching the adapter or the loading layout.
        if (fragment.tabChanged) {
            fragment.tabChanged = false;
            fragment.isLoading = false;
            fragment.loadPosts();
            return;
        }
        // An empty page marks the end of the feed; the empty layout appears only when the adapter
        // holds no items at all, so earlier pages stay visible.
        if (newPosts.isEmpty()) {
            fragment.endReached = true;
            if (fragment.adapter.getItemCount() == 0) {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
            Log.d("feeder", "Tidak ada post baru, sudah di halaman terakhir");
        } else {
            fragment.adapter.hasAds = fragment.ads.shouldShowAds();
            fragment.adapter.addPosts(newPosts);
            // The last post's id is kept as the cursor for the next page; elements of the raw list
            // must be Post.
            fragment.lastDocId = ((Post) newPosts.get(newPosts.size() - 1)).getId();
            fragment.emptyLayout.setVisibility(View.GONE);
        }
        fragment.isLoading = false;
        fragment.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        Log.e("feeder", "Gagal load posts", e);

        UserPostsFragment fragment = ((UserPostsFragment) payload);
        // Same tab-change restart as in onFeedLoaded; otherwise the empty layout is shown even if
        // earlier pages are already listed.
        if (fragment.tabChanged) {
            fragment.tabChanged = false;
            fragment.isLoading = false;
            fragment.loadPosts();
            return;
        }
        fragment.emptyLayout.setVisibility(View.VISIBLE);
        fragment.isLoading = false;
        fragment.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the watch button's text and background tint from fixed resource ids; onAdLoadFailed and
     * onAdRewarded both apply the same other tint, so the button has one color after a failed load
     * and after a reward.
     */
    @Override
    public void onAdLoaded(LevelPlayAdInfo adInfo) {
        Log.d("AD_LOG", "onAdLoaded." + adInfo);
        RewardActivity activity = (RewardActivity) payload;
        activity.watchAdButton.setText(activity.getString(2131952457));
        activity.watchAdButton.getBackground().setTint(ContextCompat.getColor(activity, 2131100559));
    }

    @Override
    public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
        Log.d("AD_LOG", "onAdLoadFailed." + levelPlayAdError);
        RewardActivity activity = (RewardActivity) payload;
        activity.watchAdButton.setText(activity.getString(2131951911));
        activity.watchAdButton.getBackground().setTint(ContextCompat.getColor(activity, 2131099791));
    }

    @Override
    public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {

    }

    @Override
    public void onAdClosed(LevelPlayAdInfo adInfo) {
        ((RewardActivity) payload).loadRewardedAd(); // Reload iklan setelah ditutup
    }

    /**
     * Picks a prize sector by weight, picks an angle inside it, spins the wheel there, stores the
     * prize and logs the reward to Firestore; sectors must be indexed in step with sectorWeights.
     */
    @Override
    public void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo) {
        Log.d("AD_LOG", "onAdRewarded." + adInfo);
        RewardActivity activity = (RewardActivity) payload;
        int totalWeight = 0;
        for (int w : activity.sectorWeights) totalWeight += w;
        double rand = Math.random() * totalWeight;

        // Weighted pick: with weights {50, 30, 20} and rand 65.3, the running sum reaches 50 (not
        // above 65.3) and then 80, so index 1 is chosen. The last index is the fallback when no
        // sum exceeds rand, e.g. when all weights are 0; an empty weights array leaves index -1
        // and the sector lookup throws.
        int sectorIndex = activity.sectorWeights.length - 1;
        int cumulativeWeight = 0;
        for (int i = 0; i < activity.sectorWeights.length; i++) {
            cumulativeWeight += activity.sectorWeights[i];
            if (rand < cumulativeWeight) {
                sectorIndex = i;
                break;
            }
        }

        Sector targetSector = activity.sectors[sectorIndex];
        // Tentukan sudut acak dalam rentang sektor terpilih
        int startAngle = targetSector.startDegree % 360;
        int endAngle = targetSector.endDegree % 360;

        int randomAngle; // Sudut di mana kita HARAP panah berada
        // When the sector wraps past 0, e.g. start 300 and end 30, the span is 90 and an offset of
        // 70 gives (300 + 70) % 360 = 10; otherwise the angle lies in [start, end), so 90 to 180
        // yields 90 to 179. Equal bounds give exactly the start angle.
        if (startAngle > endAngle) {
            int range = (360 - startAngle) + endAngle;
            randomAngle = (startAngle + (int)(Math.random() * range)) % 360;
        } else {
            randomAngle = startAngle + (int)(Math.random() * (endAngle - startAngle));
        }

        int finalAngle = randomAngle;

        double normalizedRotation = finalAngle % 360;
        int finalSectorIndex = findSectorIndexByRotation(normalizedRotation, activity.sectors);
        // The prize comes from mapping the chosen angle back through findSectorIndexByRotation
        // rather than from sectorIndex, so where sectors overlap the first matching sector
        // supplies the value; -999 is used when no sector matches.
        int result = (finalSectorIndex != -1) ? activity.sectors[finalSectorIndex].value : -999;

        // Spins from 0 through ten full turns plus the target angle about the view's center, e.g.
        // a target of 10 degrees becomes 3610.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0,
                finalAngle + 360 * 10,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        // Slows down over 5 seconds; fillAfter keeps the wheel at its end angle instead of
        // snapping back, and the activity receives the animation's start, end and repeat events.
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setAnimationListener(activity);
        rotateAnimation.setFillAfter(true);

        activity.wheelImage.startAnimation(rotateAnimation);
        int prizeValue = result;
        // availableSpins takes the prize as soon as the spin starts, not when the animation ends.
        activity.availableSpins = prizeValue;

        // The timestamp is a server-side placeholder that Firestore fills in on write; the stored
        // reward is the value just assigned to availableSpins.
        HashMap<String, Object> data = new HashMap<>();
        data.put("timestamp", FieldValue.serverTimestamp());
        data.put("type", "luckyWheel");
        data.put("reward", activity.availableSpins);
        data.put("ad_network", "applovin");

        // Adds an auto-id document under users/{uid}/ad_watch_logs; currentUser must be non-null,
        // and the outcome reaches only the attached listeners, so the spin does not wait for the
        // write.
        activity.firestore
                .collection("users")
                .document(activity.currentUser.getUid())
                .collection("ad_watch_logs")
                .add(data)
                .addOnSuccessListener(new LogSuccessListener(2))
                .addOnFailureListener(new LogFailureListener(4));
        activity.watchAdButton.getBackground().setTint(ContextCompat.getColor(activity, 2131099791));
    }

    /**
     * Returns the first sector containing the rotation, with start inclusive and end exclusive, or
     * -1 when none does.
     */
    private int findSectorIndexByRotation(double rotation, Sector[] sectors) {
        // Normalisasi rotasi ke rentang [0, 360)
        rotation = rotation % 360;
        // % keeps the sign of a negative rotation, so -30 stays -30 and then becomes 330.
        if (rotation < 0) {
            rotation += 360;
        }

        for (int i = 0; i < sectors.length; i++) {
            Sector sector = sectors[i];

            int startDegree = sector.startDegree % 360;
            int endDegree = sector.endDegree % 360;

            boolean inSector;

            // Bounds are reduced mod 360 first, so a sector from 0 to 360 has both bounds 0 and
            // matches no angle; a wrapping sector from 300 to 30 contains 330 and 10 but not 30.
            if (startDegree > endDegree) {
                // Sektor melintasi batas 360/0
                inSector = (rotation >= startDegree || rotation < endDegree);
            } else {
                // Sektor normal
                inSector = (rotation >= startDegree && rotation < endDegree);
            }

            if (inSector) {
                return i;
            }
        }
        return -1;
    }



    @Override
    public void onActivityResult(Object o) {
        switch (tag) {
            case 16: {
                ActivityResult result = (ActivityResult) o;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        CreatePostDialog fragment = (CreatePostDialog) payload;
                        // videoUri is assigned before the null check, so a result without a Uri
                        // clears the earlier selection.
                        fragment.videoUri = uri;
                        if (uri != null) {
                            ContentResolver contentResolver = fragment.getActivity().getContentResolver();
                            // The MIME type from the ContentResolver decides which view shows the
                            // item; any type other than image or video leaves both views as they
                            // were while videoUri and mediaType still change. The fragment must be
                            // attached for getActivity to be non-null.
                            fragment.mediaType = contentResolver.getType(fragment.videoUri);
                            if (fragment.mediaType != null) {
                                if (fragment.mediaType.startsWith("image/")) {
                                    // Ini adalah gambar
                                    fragment.thumbnailView.setVisibility(View.VISIBLE);
                                    fragment.videoView.setVisibility(View.GONE);
                                    fragment.thumbnailView.setImageURI(fragment.videoUri);
                                } else if (fragment.mediaType.startsWith("video/")) {
                                    // Ini adalah video
                                    fragment.thumbnailView.setVisibility(View.GONE);
                                    fragment.videoView.setVisibility(View.VISIBLE);
                                    fragment.videoView.setVideoURI(fragment.videoUri);
                                    fragment.videoView.start();
                                }
                            }
                        }
                    }
                }
                break;
            }
            default: {
                ActivityResult result = (ActivityResult) o;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // Here a result without a Uri keeps the previous selectedUri; otherwise Glide
                    // loads the new one into previewView.
                    if (data != null && data.getData() != null) {
                        Uri selectedUri = data.getData();
                        EditActivity activity = ((EditActivity) payload);
                        activity.selectedUri = selectedUri;
                        Glide.with(activity).load(activity.selectedUri).into(activity.previewView);
                    }
                }
            }
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d("BillingManager", "onBillingSetupFinished: " + billingResult.getResponseCode());

        // Purchases are queried only after a successful setup, and a null payload skips the query.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d("BillingManager", "Billing setup finished successfully");
            BillingManager billingManager = (BillingManager) payload;
            if (billingManager != null) {
                billingManager.queryPurchases();
            }
        } else {
            Log.d("BillingManager", "Billing setup failed");
        }
    }

    /**
     * A disconnect is only logged; nothing here reconnects the client.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.d("BillingManager", "Billing service disconnected");
    }

}
