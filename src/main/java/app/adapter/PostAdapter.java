/*
 * Feeds a RecyclerView of posts in four row types, where each Post's postType is also its view
 * type: 1 video, 2 image, 3 text, 4 native ad. addPosts and setPosts splice ad placeholder rows
 * into the posts list and request one native ad per placeholder; onBindViewHolder shows an ad only
 * once adsById holds it under the placeholder's post id. One shared ExoPlayer serves all video
 * rows: playingPosition names the single row it is attached to, VideoClickListener changes it and
 * rebinds rows, and onViewRecycled and onDetachedFromRecyclerView stop or release it.
 */
package app.adapter;

import app.dispatch.CallbackDispatcher;
import app.ui.ClickAction;
import app.ui.ClickDispatcher;
import app.ui.FailureHandler;
import app.ui.UserProfileSuccessListener;
import app.feed.PostInteractionHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.Post;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PostAdapter extends RecyclerView.Adapter {

    public final ArrayList<Post> posts;
    public final Context context;
    /**
     * Shared by all video rows and attached only to the row at playingPosition;
     * onDetachedFromRecyclerView releases it and sets it to null, and nothing here creates a new
     * one.
     */
    public ExoPlayer player;

    /**
     * Used to fetch each bound post's user document.
     */
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    public final androidx.fragment.app.FragmentManager host;
    /**
     * Adapter position of the row that owns the player, or -1 for none; VideoClickListener sets
     * it, and onBindViewHolder and onViewRecycled compare bound positions against it.
     */
    public int playingPosition = -1;
    /**
     * User id to followed flag; setFollowState updates it and rebinds that user's rows.
     */
    public final HashMap followedUsers = new HashMap();
    /**
     * When false, onBindViewHolder clears the avatar click listener instead of installing a
     * ProfileClickListener.
     */
    public final boolean allowFollow;
    /**
     * NativeAd objects that setPosts and onDetachedFromRecyclerView destroy and then clear.
     */
    public final ArrayList adViews = new ArrayList();
    /**
     * Maps an ad placeholder's post id to its loaded NativeAd; onBindViewHolder reads it and the
     * same two methods clear it.
     */
    public final HashMap adsById = new HashMap();
    /**
     * When true, addPosts and setPosts insert no ad rows and request no ads.
     */
    public boolean hasAds;

    public PostAdapter(ArrayList posts, Context context, ExoPlayer player, androidx.fragment.app.FragmentManager host, boolean allowFollow) {
        this.posts = posts;
        this.context = context;
        this.player = player;
        this.host = host;
        this.allowFollow = allowFollow;
        // Row ids come from getItemId's post id hash, so a row keeps its id when ads are spliced
        // in before it.
        this.setHasStableIds(true);
    }

    /**
     * Appends newPosts, splices ad rows among them, requests ads for the new rows and notifies one
     * inserted range; null or empty input changes nothing.
     */
    public final void addPosts(List newPosts) {
        if (newPosts != null && !newPosts.isEmpty()) {
            int currentSize = this.posts.size();
            this.posts.addAll(newPosts);

            if (!this.hasAds) {
                ArrayList<Post> targetList = this.posts;
                int postsCounter = 0;

                // Count the posts after the last ad already in the list
                for (int i = currentSize - 1; i >= 0 && targetList.get(i).getPostType() != 4; --i) {
                    ++postsCounter;
                }

                // Walks only the new items; postsCounter carries over from the tail, so the first
                // new ad may come after fewer new posts. With an empty list and 10 new posts, the
                // ad lands at index 5, giving posts 0-4, the ad, then posts 5-9.
                int i = currentSize;
                int insertedEnd = this.posts.size();

                if (i < insertedEnd) {
                    while (true) {
                        ++postsCounter;

                        if (postsCounter >= 6) {
                            Post ad = new Post();
                            ad.setPostType(4);
                            // The id combines the current time and the insertion index; it is the
                            // adsById key onBindViewHolder looks up and the input to getItemId.
                            ad.setPostId("ad_paging_" + System.currentTimeMillis() + "_" + i);
                            // Inserting at i puts the ad before the post just counted; with the
                            // two increments i then moves past that shifted post, which is not
                            // counted toward the next ad.
                            this.posts.add(i, ad);
                            postsCounter = 0;
                            ++i;
                        }

                        ++i;

                        // Size is re-read on each pass because insertions grow the list.
                        if (i >= this.posts.size()) {
                            break;
                        }
                    }
                }

                int adsToLoad = 0;

                // Counts placeholders from currentSize on whose id has no NativeAd in adsById; one
                // ad is requested per such row.
                for (int index = currentSize; index < this.posts.size(); ++index) {
                    Post post = (Post) this.posts.get(index);
                    if (post.getPostType() == 4 && !this.adsById.containsKey(post.getPostId())) {
                        ++adsToLoad;
                    }
                }

                if (adsToLoad > 0) {
                    this.loadAds(adsToLoad);
                }
            }

            // Every ad went in at or after currentSize, so this one range covers the new posts and
            // their ads.
            this.notifyItemRangeInserted(currentSize, this.posts.size() - currentSize);
        }
    }

    /**
     * Requests adsToLoad native ads in one call, with video starting muted. Loaded ads go to the
     * CallbackDispatcher and failures to AdLoadErrorListener.
     */
    public final void loadAds(int adsToLoad) {
        AdLoader adLoader = (new AdLoader.Builder(this.context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")).forNativeAd(new CallbackDispatcher(this, 22)).withNativeAdOptions((new NativeAdOptions.Builder()).setVideoOptions((new VideoOptions.Builder()).setStartMuted(true).build()).build())
                .withAdListener(new AdLoadErrorListener()).build();

        adLoader.loadAds((new AdRequest.Builder()).build(), adsToLoad);
    }

    /**
     * Records the flag and rebinds each row posted by userId; userId must not be null, since
     * equals is called on it.
     */
    public final void setFollowState(String userId, boolean followed) {
        this.followedUsers.put(userId, followed);

        for (int i = 0; i < this.posts.size(); ++i) {
            Post post = (Post) this.posts.get(i);
            if (userId.equals(post.getUserId())) {
                this.notifyItemChanged(i);
            }
        }
    }

    /**
     * Replaces the list with newList minus its ad rows. Unless hasAds is set, it then inserts
     * fresh ad placeholders, destroys the old NativeAds and requests new ones, and finally
     * refreshes every row.
     */
    public final void setPosts(ArrayList newList) {
        // Filtering into a separate list before clear() keeps this correct even when newList is
        // this.posts itself.
        ArrayList tempList = new ArrayList();

        for (Object obj : newList) {
            Post post = (Post) obj;
            if (post.getPostType() != 4) {
                tempList.add(post);
            }
        }

        this.posts.clear();
        this.posts.addAll(tempList);
        if (!this.hasAds) {
            // Each ad goes to index 7i-1 (6, 13, 20...), so each one follows six posts; with 12
            // posts the ads land at 6 and 13, the second at the end. The adIndex <= size check
            // holds for every i up to size/6.
            int adSlots = this.posts.size() / 6;

            for (int i = 1; i <= adSlots; ++i) {
                int adIndex = i * 6 + (i - 1);

                if (adIndex <= this.posts.size()) {
                    Post adPost = new Post();
                    adPost.setPostType(4);
                    adPost.setPostId("ad_id_" + System.currentTimeMillis() + "_" + i);
                    this.posts.add(adIndex, adPost);
                }
            }
            // Every placeholder has a new id, so no old NativeAd could match a row; the old ones
            // are destroyed and both collections emptied.
            ArrayList loadedAds = adViews;

            for (Object loadedAd : loadedAds) {
                NativeAd nativeAd = (NativeAd) loadedAd;
                nativeAd.destroy();
            }

            loadedAds.clear();
            adsById.clear();

            // n posts plus n/6 ads, divided by 7, gives back n/6, so exactly one ad is requested
            // per placeholder: 12 posts make 14 rows, and 14 / 7 = 2.
            int totalAdsNeeded = this.posts.size() / 7;

            loadAds(totalAdsNeeded);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.posts != null ? this.posts.size() : 0;
    }

    /**
     * Hashes the post id, so a row's id follows its post rather than its position; a null id or an
     * out-of-range position falls back to the position.
     */
    @Override
    public final long getItemId(int position) {
        if (this.posts != null && position >= 0 && position < this.posts.size()) {
            Post post = (Post) this.posts.get(position);
            return post.getPostId() != null ? (long) post.getPostId().hashCode() : (long) position;
        } else {
            return position;
        }
    }

    /**
     * onCreateViewHolder accepts only types 1 to 4 and throws on any other postType.
     */
    @Override
    public final int getItemViewType(int position) {
        return ((Post) this.posts.get(position)).getPostType();
    }

    /**
     * Skips binding when the list is empty or position is past its end; ad rows and post rows take
     * separate branches.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!this.posts.isEmpty() && position < this.posts.size()) {
            if (getItemViewType(position) == 4) {
                String adId = posts.get(position).getPostId();
                NativeAd adToBind = (NativeAd) adsById.get(adId);
                boolean foundInsideHashmap = adToBind != null;

                Log.d("AdLoader", "Binding ad ID: " + posts.get(position).getPostId() + " at pos " + position + " | Found: " + foundInsideHashmap);

                // Until adsById holds this placeholder's ad, the row keeps whatever it showed
                // before; it fills in only when rebound after the ad arrives.
                if (adToBind == null) {
                    Log.d("AdLoader", "Ad is still loading for ID: " + posts.get(position).getPostId());
                    return;
                }
                // Registers the same asset views that NativeAdViewHolder's constructor set, so the
                // getters below return them.
                NativeAdView adView = ((NativeAdViewHolder) holder).adView;
                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(adToBind.getHeadline());
                adView.getMediaView().setMediaContent(adToBind.getMediaContent());

                // A missing text asset is made INVISIBLE and keeps its space; only a missing icon
                // is made GONE.
                if (adToBind.getBody() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(adToBind.getBody());
                }

                if (adToBind.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(adToBind.getCallToAction());
                }

                if (adToBind.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(adToBind.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (adToBind.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(adToBind.getPrice());
                }

                if (adToBind.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(adToBind.getStore());
                }

                if (adToBind.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(adToBind.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (adToBind.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(adToBind.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // Called after every asset view is registered and filled, linking the ad to those
                // views.
                adView.setNativeAd(adToBind);

                // Only ads with video content get the AdVideoCallback, which overrides nothing.
                if (adToBind.getMediaContent() != null && adToBind.getMediaContent().hasVideoContent()) {
                    VideoController vc = adToBind.getMediaContent().getVideoController();
                    vc.setVideoLifecycleCallbacks(new AdVideoCallback());
                }
                return;
            } else if (holder instanceof PostViewHolder) {

                // Text, image and video rows each fill their own views, then share the post-row
                // wiring below: owner icons, poster info, counts and action listeners.
                PostViewHolder pvh = (PostViewHolder) holder;
                Post post = (Post) this.posts.get(position);
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                String userId = post.getUserId();
                String commentsText = PostInteractionHelper.formatCount(post.commentCount) + " " + this.context.getString(R.string.comments_placeholder);
                String likesText = "🔥 " + PostInteractionHelper.formatCount(post.likeCount);
                String dislikesText = "🗿 " + PostInteractionHelper.formatCount(post.dislikeCount);
                String timeAgoText = PostInteractionHelper.formatTimeAgo(this.context, post.getTimestamp());
                String postCaption = post.getPostText();
                float newSize;
                String postId;
                String videoTitle;
                String currentVideoUrl;
                if (holder instanceof TextPostViewHolder) {
                    if (postCaption == null) {
                        postCaption = "";
                    }

                    TextPostViewHolder tvh = (TextPostViewHolder) holder;
                    TextView textView = tvh.text;
                    TextView captionView = textView;
                    captionView.setText(postCaption);
                    // Longer captions get a smaller font, kept between 17sp and 50sp
                    newSize = 50.0F;
                    // Integer halving: a 20-character caption gives 50 - 10 = 40sp, a
                    // 100-character one gives 0 and is clamped to 17sp, and an empty one stays at
                    // 50sp.
                    float size = postCaption.length() / 2;
                    newSize = Math.max(17.0F, Math.min(50.0F, newSize - size));
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
                    captionView.setTextSize(2, newSize);
                } else if (holder instanceof ImagePostViewHolder) {
                    ImagePostViewHolder vvh = (ImagePostViewHolder) holder;
                    String videoTitle1 = post.getPostText();

                    String imageUrl = post.getPostImageUrl();
                    TextView titleText = vvh.caption;
                    titleText.setText(videoTitle1);
                    // The post image goes into thumbnail; onViewRecycled clears this view's Glide
                    // request.
                    Glide.with(vvh.adapter.context)
                            .load(imageUrl)
                            .into(vvh.thumbnail);

                    // Each bind hands ClickAction a fresh false flag, so nothing stored in it
                    // survives a rebind of the holder.
                    final boolean[] isYt = {false};

                    View.OnClickListener yt = new ClickAction(5, vvh, isYt);
                    titleText.setOnClickListener(yt);

                } else if (holder instanceof VideoPostViewHolder) {
                    VideoPostViewHolder videoHolder = (VideoPostViewHolder) holder;
                    String viewCountText = "👀 " + PostInteractionHelper.formatCount(post.videoViewCount);
                    postId = post.getPostId();
                    videoTitle = post.getPostText();
                    currentVideoUrl = post.getPostVideoUrl();
                    String thumbnailUrl = post.getPostThumbVideoUrl();

                    TextView titleText = videoHolder.text;
                    titleText.setText(videoTitle);
                    videoHolder.viewCount.setText(viewCountText);

                    PostAdapter adapter = videoHolder.adapter;

                    RequestBuilder<Drawable> requestBuilder = Glide.with(adapter.context)
                            .load(thumbnailUrl);

                    // The video's thumbnail image is loaded into playIconView; onViewRecycled clears
                    // that same view.
                    requestBuilder.into(videoHolder.playIconView);

                    // Matched against playingPosition to decide whether this row gets the shared
                    // player.
                    int bindingPosition = videoHolder.getBindingAdapterPosition();
                    final int playingPos = adapter.playingPosition;

                    ImageView thumbnail = videoHolder.thumbnail;
                    PlayerView playerView = videoHolder.playerView;

                    if (bindingPosition == playingPos) {
                        playerView.setPlayer(adapter.player);

                        Player currentPlayer = adapter.player;

                        MediaItem currentMediaItem = currentPlayer.getCurrentMediaItem();
                        // The URL is also the media id, so rebinding the row that is already
                        // playing keeps its media item instead of reloading. After
                        // onViewRecycled's clearMediaItems, the current item is null and the next
                        // bind reloads from the start.
                        boolean isSameVideo = currentMediaItem != null && currentVideoUrl.equals(currentMediaItem.mediaId);

                        if (!isSameVideo) {
                            MediaItem newMediaItem = new MediaItem.Builder().setUri(currentVideoUrl).setMediaId(currentVideoUrl).build();

                            currentPlayer.setMediaItem(newMediaItem);
                            currentPlayer.prepare();
                        }

                        // An ended video shows its thumbnail again and is not restarted here;
                        // VideoClickListener seeks and replays it.
                        boolean isEnded = currentPlayer.getPlaybackState() == Player.STATE_ENDED;

                        if (isEnded) {
                            thumbnail.setVisibility(View.VISIBLE);
                            videoHolder.playIconView.setVisibility(View.VISIBLE);
                            playerView.setVisibility(View.GONE);
                        } else {
                            if (!currentPlayer.isPlaying()) {
                                currentPlayer.play();
                            }
                            thumbnail.setVisibility(View.GONE);
                            videoHolder.playIconView.setVisibility(View.GONE);
                            playerView.setVisibility(View.VISIBLE);
                        }

                    } else {

                        // Detaching keeps the shared player from rendering into rows that are not
                        // playing, including holders reused from the playing row.
                        playerView.setPlayer(null);
                        playerView.setVisibility(View.GONE);
                        thumbnail.setVisibility(View.VISIBLE);
                        videoHolder.playIconView.setVisibility(View.VISIBLE);

                    }

                    // Both the click listener and the player listener capture bindingPosition (and
                    // postId) as of this bind.
                    videoHolder.thumbnail.setOnClickListener(new VideoClickListener(videoHolder, bindingPosition, postId));

                    View.OnClickListener playerClickListener = new ClickDispatcher(videoHolder, 1);
                    playerView.setOnClickListener(playerClickListener);

                    Player sharedPlayer = videoHolder.adapter.player;

                    // PlayerStateListener hides the player and shows the thumbnail when playback
                    // ends, provided its row still matches playingPosition.
                    if (sharedPlayer != null) {

                        // Drops this holder's listener from its previous bind before adding the new one.
                        sharedPlayer.removeListener(new PlayerStateListener(videoHolder, bindingPosition));
                        sharedPlayer.addListener(new PlayerStateListener(videoHolder, bindingPosition));
                    }

                    // The caption toggle gets a fresh false flag on each bind, like the image
                    // row's.
                    final boolean[] textExpanded = {false};

                    View.OnClickListener textToggle = new ClickAction(6, videoHolder, textExpanded);
                    titleText.setOnClickListener(textToggle);
                }

                if (userId == null) {
                    Log.e("UGCAdapter", "Post userId is null at position: " + position);
                }

                // Own posts show deleteIcon and others reportIcon; when signed out, both keep their
                // previous visibility.
                if (currentUser != null) {
                    if (currentUser.getUid().equals(post.getUserId())) {
                        pvh.deleteIcon.setVisibility(View.VISIBLE);
                        pvh.reportIcon.setVisibility(View.GONE);
                    } else {
                        pvh.deleteIcon.setVisibility(View.GONE);
                        pvh.reportIcon.setVisibility(View.VISIBLE);
                    }
                }

                // A blank or whitespace id skips the lookup and binds the anonymous name at once;
                // otherwise the users/{userId} document is fetched, and its listeners get this
                // adapter and holder.
                if (userId != null && !userId.trim().isEmpty()) {
                    DocumentReference userRef = db.collection("users").document(userId);
                    userRef.get().addOnSuccessListener(new UserProfileSuccessListener(2, this, pvh)).addOnFailureListener(new FailureHandler(2, this, pvh));
                } else {
                    Log.e("loadUserInfo", "userId is null or empty");
                    pvh.bindPost(null, this.context.getString(R.string.anonymous));
                }

                // commentCountText holds the comment count, likeCountText the likes, dislikeCountText the dislikes
                // and dateText the relative time.
                pvh.commentCountText.setText(commentsText);
                pvh.likeCountText.setText(likesText);
                pvh.dislikeCountText.setText(dislikesText);
                pvh.dateText.setText(timeAgoText);
                boolean followEnabled = this.allowFollow;
                View avatarView;
                View.OnClickListener avatarListener;

                // Setting null also drops a listener left on this reused holder by an earlier
                // bind.
                if (!followEnabled) {
                    avatarView = pvh.avatar;
                    avatarListener = null;
                    avatarView.setOnClickListener(avatarListener);
                } else {
                    avatarView = pvh.avatar;
                    avatarListener = new ProfileClickListener(this, userId);
                    avatarView.setOnClickListener(avatarListener);
                }

                Post reactedPost = post;
                View.OnClickListener actionListener = new PostActionListener(this, post, pvh, 0);
                pvh.commentCountText.setOnClickListener(actionListener);
                // Bookmark and like/dislike buttons are set up again on each bind for this post,
                // because holders are reused across posts.
                PostInteractionHelper.setupBookmarkButton(post.getPostId(), pvh.bookmarkIcon);
                CallbackDispatcher likeCallback = new CallbackDispatcher(pvh, 23);

                PostInteractionHelper.setupLikeButtons(this.context, pvh.likeButton, pvh.dislikeButton, reactedPost, likeCallback);
                actionListener = new PostActionListener(this, pvh, post);
                pvh.confirmDeleteButton.setOnClickListener(actionListener);
                actionListener = new PostActionListener(this, post, pvh, 2);

                pvh.reportButton.setOnClickListener(actionListener);
            }
        }
    }

    /**
     * Maps view types 3 text, 2 image, 1 video and 4 native ad to their layouts and holders; any
     * other type throws. attachToRoot false lets RecyclerView attach the row while the parent
     * supplies its layout params.
     */
    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context inflaterContext = this.context;
        if (viewType == 3) {
            View textView = LayoutInflater.from(inflaterContext).inflate(R.layout.item_post_text, parent, false);

            TextPostViewHolder vh = new TextPostViewHolder(this, textView);
            // The text holder's caption view is looked up here, not in its constructor.
            vh.text = (TextView) textView.findViewById(R.id.post_text);
            return vh;
        } else if (viewType == 2) {
            View imageView = LayoutInflater.from(inflaterContext).inflate(R.layout.item_post_image, parent, false);
            return new ImagePostViewHolder(this, imageView);
        } else if (viewType == 1) {
            View videoRow = LayoutInflater.from(inflaterContext).inflate(R.layout.item_post_video, parent, false);
            return new VideoPostViewHolder(this, videoRow);
        } else if (viewType == 4) {
            View adView = LayoutInflater.from(inflaterContext).inflate(R.layout.item_native_ad, parent, false);
            return new NativeAdViewHolder(adView);
        } else {
            throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }

    /**
     * Releases the shared player and destroys every loaded NativeAd. The player field stays null
     * afterwards, and playingPosition returns to -1, so no row binds as playing.
     */
    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        ExoPlayer sharedPlayer = this.player;
        if (sharedPlayer != null) {
            sharedPlayer.release();
            this.player = null;
        }

        this.playingPosition = -1;
        ArrayList detachedAds = adViews;

        for (Object adId : detachedAds) {
            NativeAd adToDestroy = (NativeAd) adId;
            adToDestroy.destroy();
        }

        detachedAds.clear();
        adsById.clear();
    }

    /**
     * Cancels Glide loads into the reused holder's image views, so an image requested for an
     * earlier post cannot land in the new post's row.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof PostViewHolder) {

            Glide.with(holder.itemView.getContext().getApplicationContext()).clear(((PostViewHolder) holder).avatar);
        }
        if (holder instanceof ImagePostViewHolder) {
            Glide.with(holder.itemView.getContext().getApplicationContext()).clear(((ImagePostViewHolder) holder).thumbnail);
        }

        boolean isVideoHolder = holder instanceof VideoPostViewHolder;
        if (isVideoHolder) {
            Glide.with(holder.itemView.getContext().getApplicationContext())
                    .clear(((VideoPostViewHolder) holder).playIconView);
        }

        // When the recycled row owned the player, playback pauses and the media is cleared, so
        // onBindViewHolder reloads the video when that position binds as playing again.
        if (isVideoHolder && holder.getBindingAdapterPosition() == this.playingPosition) {
            if (this.player != null) {
                this.player.pause();
                this.player.clearMediaItems();
                ((VideoPostViewHolder) holder).playerView.setPlayer(null);
            }

        }
    }
}
