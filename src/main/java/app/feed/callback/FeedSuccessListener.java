/*
 * A single Play Services success callback whose integer kind picks which handler runs against a
 * target object given at construction. Kind 4 builds the post detail screen of
 * ActivityCommentDetails from a post snapshot and wires its comment section. Kinds 5 and 12 only
 * react to a completed task, and kinds 6, 13 and 14 turn query results into lists. Kinds 7, 10 and
 * 11 read single fields from a document, and kind 7 chains a second query. Every branch casts both
 * the target and the result to the types it expects, so each caller must pair a kind with a
 * matching target and task.
 */
package app.feed.callback;

import com.google.android.gms.tasks.TaskCompletionSource;
import app.core.TaskDispatcher;

import billing.BillingConnectionListener;

import app.ui.PostsLoadCallback;
import app.ui.RedeemHistoryFragment;
import app.ui.RewardQueryListener;
import app.ui.VideoClickListener;
import app.ui.RewardListFragment;
import app.ui.FirestoreResultHandler;
import app.ui.ClickAction;
import app.ui.PlaybackEndListener;
import app.ui.CommentsEventListener;
import app.ui.CommentClickListener;

import app.adapter.CommentAdapter;

import app.feed.PostInteractionHelper;
import app.feed.DeletionCallback;

import app.config.FeatureFlags;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.tordaren.androidturbodrive.ActivityCommentDetails;
import com.tordaren.androidturbodrive.EditActivity;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.Post;
import com.tordaren.androidturbodrive.moduls.RedeemModel;
import com.github.nobobutton.NoboButton;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashSet;

// One success listener shared by several callers; "kind" selects which handler runs on "target".
public final class FeedSuccessListener implements OnSuccessListener {
    /**
     * Only 4, 5, 6, 7, 10, 11, 12, 13 and 14 have their own branch; any other value falls through
     * to the default logging branch.
     */
    public final int kind;
    /**
     * Its runtime type must match the kind: ActivityCommentDetails for 4, EditActivity for 5,
     * TextView for 11, PostsLoadCallback for 13, and an ArrayList for the default branch.
     */
    public final Object target;

    /**
     * The target comes first and the kind second, and neither is checked here, so a mismatched
     * pair fails only later with a ClassCastException inside onSuccess.
     */
    public FeedSuccessListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        Object target = this.target;
        // Starting at zero means a missing coins or followerCount field yields 0 in kinds 7 and
        // 11.
        long count = 0L;
        // The value 8 is View.GONE, used by kind 6 to hide the empty-state layout.
        int gone = 8;
        switch (this.kind) {
            case 4:
                DocumentSnapshot postSnapshot = (DocumentSnapshot) obj;
                int commentsInit = ActivityCommentDetails.initMarker;
                ActivityCommentDetails activityCommentDetails = (ActivityCommentDetails) target;
                // If the post document does not exist, the else branch shows a toast and finishes
                // the activity without building any views.
                if (postSnapshot.exists()) {
                    // The snapshot id is copied into the Post so that later code can read the
                    // post's id from the object itself.
                    Post detailPost = (Post) postSnapshot.toObject(Post.class);
                    detailPost.setPostId(postSnapshot.getId());
                    // A fresh ExoPlayer is built on every successful load and stored on the
                    // activity; only the video branch binds it to a view.
                    activityCommentDetails.player = new ExoPlayer.Builder(activityCommentDetails).build();
                    activityCommentDetails.postOwnerId = detailPost.getUserId();
                    FrameLayout frameLayout = (FrameLayout) activityCommentDetails.findViewById(R.id.content_container_post_c);
                    LayoutInflater from = LayoutInflater.from(activityCommentDetails);
                    View view = null;
                    // Post types are handled as 3 for text, 2 for image and 1 for video; any other
                    // value is only logged and leaves view null.
                    if (detailPost.getPostType() == 3) {
                        View inflate = from.inflate(R.layout.item_text, (ViewGroup) frameLayout, false);
                        TextView textView = (TextView) inflate.findViewById(R.id.tv_description);
                        String postText = detailPost.getPostText();
                        // A null text is replaced with an empty string, so the description view
                        // shows nothing rather than being hidden.
                        if (postText == null) {
                            postText = "";
                        }
                        textView.setText(postText);
                        Toast.makeText(activityCommentDetails, "POSTTEXT", 0).show();
                        view = inflate;
                    } else if (detailPost.getPostType() == 2) {
                        View inflate2 = from.inflate(R.layout.item_image, (ViewGroup) frameLayout, false);
                        TextView textView2 = (TextView) inflate2.findViewById(R.id.tv_description);
                        ImageView imageView = (ImageView) inflate2.findViewById(R.id.iv_image);
                        // The description is shown (0 is VISIBLE) only when the text is non-null
                        // and non-blank; for example, "   " trims to empty and hides it (8 is
                        // GONE).
                        if (detailPost.getPostText() != null && !detailPost.getPostText().trim().isEmpty()) {
                            textView2.setVisibility(0);
                            textView2.setText(detailPost.getPostText());
                        } else {
                            textView2.setVisibility(8);
                        }
                        Glide.with(activityCommentDetails).load(detailPost.getPostImageUrl()).into(imageView);
                        Toast.makeText(activityCommentDetails, "POSTIMAGE", 0).show();
                        view = inflate2;
                    } else if (detailPost.getPostType() == 1) {
                        View inflate3 = from.inflate(R.layout.item_video, (ViewGroup) frameLayout, false);
                        Toast.makeText(activityCommentDetails, "POSTVIDEO", 0).show();
                        TextView textView3 = (TextView) inflate3.findViewById(R.id.tv_description);
                        PlayerView playerView = (PlayerView) inflate3.findViewById(R.id.player_view);
                        ImageView imageView2 = (ImageView) inflate3.findViewById(R.id.iv_play_icon);
                        ImageView imageView3 = (ImageView) inflate3.findViewById(R.id.iv_thumbnail);
                        TextView textView4 = (TextView) inflate3.findViewById(R.id.tvViewCount);
                        Handler handler = new Handler();
                        String postVideoUrl = detailPost.getPostVideoUrl();
                        String postId = detailPost.getPostId();
                        if (detailPost.getPostText() != null && !detailPost.getPostText().trim().isEmpty()) {
                            textView3.setVisibility(0);
                            textView3.setText(detailPost.getPostText());
                        } else {
                            textView3.setVisibility(8);
                        }
                        // The view count goes through PostInteractionHelper.formatCount and is
                        // prefixed with an eyes emoji.
                        textView4.setText("\ud83d\udc40 " + PostInteractionHelper.formatCount(detailPost.videoViewCount));
                        Glide.with(activityCommentDetails).load(detailPost.getPostThumbVideoUrl()).into(imageView3);
                        playerView.setPlayer(activityCommentDetails.player);
                        MediaItem currentMediaItem = activityCommentDetails.player.getCurrentMediaItem();
                        // The media item is replaced only when the player has none or its mediaId
                        // differs from the URL. The mediaId is set to the URL itself so this
                        // comparison can match on a later pass.
                        if (currentMediaItem == null || !postVideoUrl.equals(currentMediaItem.mediaId)) {
                            Log.d("VideoViewHolder", "Setting new media item in ExoPlayer.");
                            activityCommentDetails.player.setMediaItem(new MediaItem.Builder().setUri(android.net.Uri.parse(postVideoUrl)).setMediaId(postVideoUrl).build());
                            // Repeat mode 0 is Player.REPEAT_MODE_OFF, so playback stops at the
                            // end and can reach the ended state checked below.
                            activityCommentDetails.player.setRepeatMode(0);
                            activityCommentDetails.player.prepare();
                        }
                        // This listener is registered with the play icon, thumbnail and player
                        // view, the same three views whose visibility is set just below.
                        activityCommentDetails.player.addListener(new PlaybackEndListener(imageView2, imageView3, playerView));
                        // State 4 is Player.STATE_ENDED: in that case the play icon and thumbnail
                        // are shown and the player view is hidden. Otherwise playback is started
                        // if it is not already playing, and only the player view is shown.
                        if (activityCommentDetails.player.getPlaybackState() == 4) {
                            Log.d("VideoViewHolder", "Playback ended, showing thumbnail.");
                            imageView2.setVisibility(0);
                            imageView3.setVisibility(0);
                            playerView.setVisibility(8);
                        } else {
                            if (!activityCommentDetails.player.isPlaying()) {
                                Log.d("VideoViewHolder", "ExoPlayer is not playing, starting playback.");
                                activityCommentDetails.player.play();
                            }
                            imageView2.setVisibility(8);
                            imageView3.setVisibility(8);
                            playerView.setVisibility(0);
                        }
                        // The two click listeners take the same views and differ only in their
                        // last argument: 0 for the play icon and 1 for the player view.
                        imageView2.setOnClickListener(new VideoClickListener(activityCommentDetails, imageView2, imageView3, playerView, 0));
                        playerView.setOnClickListener(new VideoClickListener(activityCommentDetails, imageView2, imageView3, playerView, 1));
                        view = inflate3;
                    } else {
                        Log.w("RenderFeed", "Unknown feed type: " + detailPost.getPostType());
                    }
                    // Unknown post types get no post view, only the comment section below.
                    if (view != null) {
                        // The inflated layout is attached before its child views are looked up,
                        // and the lookups below read from that layout.
                        frameLayout.addView(view);
                        TextView userNameView = (TextView) view.findViewById(R.id.tv_usernm);
                        TextView likeCountView = (TextView) view.findViewById(R.id.tv_postCountlike);
                        TextView reactionCountView = (TextView) view.findViewById(R.id.tv_postCountTweet);
                        com.mikhaellopez.circularimageview.CircularImageView avatarView = (com.mikhaellopez.circularimageview.CircularImageView) view.findViewById(R.id.iv_userImage);
                        TextView timeView = (TextView) view.findViewById(R.id.tv_time);
                        // The like, bookmark and dislike controls are found on the activity rather
                        // than on the inflated layout.
                        NoboButton likeButton = (NoboButton) activityCommentDetails.findViewById(R.id.btn_Ulike);
                        ImageView bookmarkView = (ImageView) activityCommentDetails.findViewById(R.id.btn_follow);
                        NoboButton dislikeButton = (NoboButton) activityCommentDetails.findViewById(R.id.imageTweet);
                        ImageView imageView5 = (ImageView) view.findViewById(R.id.btnVoice);
                        // The owner's user document is fetched asynchronously.
                        // FirestoreResultHandler with kind 0 receives the avatar and name views,
                        // so those fill in after this method has returned.
                        activityCommentDetails.db.collection("users").document(detailPost.getUserId()).get().addOnSuccessListener(new FirestoreResultHandler(activityCommentDetails, view, avatarView, userNameView, 0));
                        String formatTimeAgo = PostInteractionHelper.formatTimeAgo(activityCommentDetails, detailPost.getTimestamp());
                        String postText2 = detailPost.getPostText();
                        timeView.setText(formatTimeAgo);
                        // The bookmark state is keyed by the activity's postId field, not by the
                        // id set on detailPost above.
                        PostInteractionHelper.setupBookmarkButton(activityCommentDetails.postId, bookmarkView);
                        // The like and dislike setup gets a TaskDispatcher of kind 1 that holds
                        // the reaction count view.
                        PostInteractionHelper.setupLikeButtons(activityCommentDetails, likeButton, dislikeButton, detailPost, new TaskDispatcher(1, activityCommentDetails, reactionCountView));
                        // The like count view is hidden whatever the post type.
                        likeCountView.setVisibility(8);
                    }
                    // The comment input and send controls are wired whenever the post exists, even
                    // when an unknown type left no post view.
                    activityCommentDetails.commentInput = (EditText) activityCommentDetails.findViewById(R.id.etComment);
                    activityCommentDetails.sendCommentText = (TextView) activityCommentDetails.findViewById(R.id.tv_send_comment_c);
                    activityCommentDetails.voiceButton = (ImageButton) activityCommentDetails.findViewById(R.id.btnVoice);
                    activityCommentDetails.progressBar = (ProgressBar) activityCommentDetails.findViewById(R.id.progressBarPostSend);
                    activityCommentDetails.sendLayout = (RelativeLayout) activityCommentDetails.findViewById(R.id.layoutKirim);
                    RecyclerView recyclerView = (RecyclerView) activityCommentDetails.findViewById(R.id.rv_comments);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activityCommentDetails));
                    // The adapter starts with an empty list; comments reach it through
                    // CommentsEventListener from the snapshot listener below.
                    ArrayList commentList = new ArrayList();
                    activityCommentDetails.getSupportFragmentManager();
                    activityCommentDetails.commentAdapter = new CommentAdapter(activityCommentDetails, commentList);
                    recyclerView.setAdapter(activityCommentDetails.commentAdapter);
                    // This live query listens to the newest 50 comments, ordered by timestamp
                    // descending, under the activity's postId.
                    activityCommentDetails.db.collection("posts").document(activityCommentDetails.postId).collection("comments").orderBy("timestamp", Query.Direction.DESCENDING).limit(50L).addSnapshotListener(new CommentsEventListener(activityCommentDetails));
                    ((ImageView) activityCommentDetails.findViewById(R.id.tv_back_c)).setOnClickListener(new CommentClickListener(activityCommentDetails, 0));
                    // The voice button is found again here on the activity by the same id used for
                    // imageView5 inside the post layout, and it gets CommentClickListener of kind
                    // 1.
                    activityCommentDetails.voiceButton.setOnClickListener(new CommentClickListener(activityCommentDetails, 1));
                    ((ImageView) activityCommentDetails.findViewById(R.id.imO)).setOnClickListener(new ClickAction(0, activityCommentDetails, detailPost));
                } else {
                    // A missing post shows a not-available message and closes the screen.
                    Toast.makeText(activityCommentDetails, activityCommentDetails.getString(R.string.post_belum_tersedia), 0).show();
                    activityCommentDetails.finish();
                }
                return;
            case 5:
                int editInit = EditActivity.initMarker;
                EditActivity editActivity = (EditActivity) target;
                // Kind 5 ignores the result: it shows a deleted message, hides the loading view
                // and finishes the activity.
                Toast.makeText(editActivity, editActivity.getString(R.string.post_deleted), 0).show();
                editActivity.loadingView.setVisibility(8);
                editActivity.finish();
                return;
            case 6:
                RedeemHistoryFragment redeemHistoryFragment = (RedeemHistoryFragment) target;
                // The list is cleared before refilling, so repeated successes replace the entries
                // instead of appending duplicates.
                redeemHistoryFragment.redeemList.clear();
                for (DocumentSnapshot redeemDoc : (QuerySnapshot) obj) {
                    RedeemModel item = (RedeemModel) redeemDoc.toObject(RedeemModel.class);
                    redeemHistoryFragment.redeemList.add(item);
                }
                redeemHistoryFragment.adapter.notifyDataSetChanged();
                // The empty-state layout is visible (0) only when the query returned no documents,
                // and GONE otherwise.
                redeemHistoryFragment.relative_empty.setVisibility(redeemHistoryFragment.redeemList.isEmpty() ? 0 : gone);
                return;
            case 7:
                RewardListFragment feedFragment = (RewardListFragment) target;
                // A missing or non-numeric coins field leaves count at 0, and that count is passed
                // on with the reward list query.
                Long coins = ((DocumentSnapshot) obj).getLong("coins");
                if (coins != null) {
                    count = coins.longValue();
                }
                // A second query is chained here: the reward items under config/rewardItem/list
                // are loaded, and RewardQueryListener receives them together with the coin count.
                FirebaseFirestore.getInstance().collection("config").document("rewardItem").collection("list").get().addOnSuccessListener(new RewardQueryListener(feedFragment, count));
                return;
            case 10:
                LottieAnimationView lottieSpecial = (LottieAnimationView) target;
                DocumentSnapshot doc = (DocumentSnapshot) obj;
                if (doc.exists()) {
                    // A missing isActive field is treated the same as false.
                    Boolean bool = doc.getBoolean("isActive");
                    if (bool != null && bool.booleanValue()) {
                        lottieSpecial.setVisibility(0);
                        // Kinds 10 set this shared static flag, so other code reading
                        // FeatureFlags.articlesEnabled sees the last value written here.
                        FeatureFlags.articlesEnabled = true;
                        return;
                    }
                    lottieSpecial.setVisibility(8);
                    FeatureFlags.articlesEnabled = false;
                    return;
                }
                // A missing document hides the animation but leaves FeatureFlags.articlesEnabled at
                // its previous value.
                lottieSpecial.setVisibility(8);
                return;
            case 11:
                TextView textView = (TextView) target;
                DocumentSnapshot userDoc = (DocumentSnapshot) obj;
                if (userDoc.exists()) {
                    Long followers = userDoc.getLong("followerCount");
                    if (followers != null) {
                        count = followers.longValue();
                    }
                    // When followerCount is present its value goes through formatCount; when it is
                    // absent, 0 is formatted.
                    textView.setText(PostInteractionHelper.formatCount(count));
                    return;
                }
                // A missing user document shows the literal "0" without calling formatCount.
                textView.setText("0");
                return;
            case 12:
                Log.d("PostDeletionHelper", "PostId removed from user's array");
                ((DeletionCallback) target).onComplete();
                return;
            case 13:
                ArrayList pagedPosts = new ArrayList();
                // Documents that map to null are skipped. Each kept Post gets its id through setId
                // rather than the setPostId used in kind 4.
                for (DocumentSnapshot pagedDoc : ((QuerySnapshot) obj).getDocuments()) {
                    Post pagedPost = (Post) pagedDoc.toObject(Post.class);
                    if (pagedPost != null) {
                        pagedPost.setId(pagedDoc.getId());
                        pagedPosts.add(pagedPost);
                    }
                }
                ((PostsLoadCallback) target).onFeedLoaded(pagedPosts);
                return;
            case 14:
                // Kind 14 follows the same mapping as kind 13 but iterates the snapshot directly
                // and reports to a FeedListener.
                ArrayList categoryPosts = new ArrayList();
                for (DocumentSnapshot categoryDoc : (QuerySnapshot) obj) {
                    Post categoryPost = (Post) categoryDoc.toObject(Post.class);
                    if (categoryPost != null) {
                        // As in kind 13, the snapshot id is stored with setId before the post is
                        // added.
                        categoryPost.setId(categoryDoc.getId());
                        categoryPosts.add(categoryPost);
                    }
                }
                ((app.feed.FeedListener) target).onFeedLoaded(categoryPosts);
                return;
            default:
                // Any unlisted kind, for example 0 to 3, 8 or 9, only logs here, and string
                // concatenation prints the target list through its toString.
                android.util.Log.d("feeder", "Berhasil menghapus ID tidak valid: " + ((ArrayList) target));
                return;
        }
    }
}
