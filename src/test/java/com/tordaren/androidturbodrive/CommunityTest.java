package com.tordaren.androidturbodrive;

import static com.tordaren.androidturbodrive.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.CommentAdapter;
import app.adapter.ImagePostViewHolder;
import app.adapter.PostViewHolder;
import app.adapter.VideoPostViewHolder;
import app.ui.CreatePostDialog;
import app.ui.PostFeedFragment;
import app.ui.UserPostsFragment;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.tordaren.androidturbodrive.moduls.AppInfo;
import com.tordaren.androidturbodrive.moduls.Comment;
import com.tordaren.androidturbodrive.moduls.Post;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private static final String MEDIA = "com.tordaren.androidturbodrive.testmedia";
    /**
     * The same Firestore instance the app uses, so documents stored and asserted here are the ones
     * the screens read and write.
     */
    private FirebaseFirestore db;
    /**
     * Set by openCommunityTab; the edit-screen tests never open the tab and leave it null.
     */
    private MainActivity activity;

    /** Gives content://MEDIA/name the MIME type of its extension. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only the .png suffix is checked; every other name, including broken.mp4, is reported
            // as video/mp4.
            return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "video/mp4";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Descriptors can't be closed on this JVM without --add-opens: streams come from media().
            throw new FileNotFoundException(uri.toString());
        }

        /**
         * The remaining provider operations are not used by these tests and return null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Registers the provider so the app's getType calls on picked URIs resolve; the stream
        // reads are answered separately by media().
        Robolectric.setupContentProvider(MediaProvider.class, MEDIA);
        db = FirebaseFirestore.getInstance();
        // u1 is the user signed in below and owns p1; u2 owns p2 and starts with followerCount 0,
        // so the follow test can expect exactly 1.
        put("users/u1", "userName", "Ana", "userBio", "ana bio", "posts", Arrays.asList("p1"));
        put("users/u2", "userName", "Budi", "userBio", "budi bio", "posts", Arrays.asList("p2"), "followerCount", 0L, "coins", 7L);
        // p1 is an image post (postType 2) at 1000 seconds and p2 a text post (postType 3) at
        // 2000, so newest-first order puts p2 before p1; only p2 carries gameTag com.game.two,
        // which the tag filter test relies on.
        put("posts/p1", "postId", "p1", "userId", "u1", "postType", 2L, "postText", "first", "postImageUrl", Endpoints.pullUrl + "turbospace/postImages/p1.webp", "timestamp", new Timestamp(1000, 0), "gameTag", "");
        put("posts/p2", "postId", "p2", "userId", "u2", "postType", 3L, "postText", "second", "timestamp", new Timestamp(2000, 0), "gameTag", "com.game.two");
        TestSupport.signIn("u1", "Ana");
    }

    private void put(String path, Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Keys and values alternate, so kv must have an even length with String keys; an odd
        // length throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        String[] p = path.split("/");
        // path is collection/document, and the idle after set() lets the write finish before the
        // method returns.
        db.collection(p[0]).document(p[1]).set(m);
        idle();
    }

    private DocumentSnapshot doc(String path) {
        String[] p = path.split("/");
        DocumentSnapshot[] out = new DocumentSnapshot[1];
        // The one-element array lets the listener hand back the snapshot; if the get has not
        // succeeded by the end of idle, null is returned.
        db.collection(p[0]).document(p[1]).get().addOnSuccessListener(s -> out[0] = s);
        idle();
        return out[0];
    }

    /** Runs the main looper until the condition holds (background OkHttp calls post back to it). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 20 ms sleep between rounds, about ten seconds, running the
        // looper each round; the final idle and assertion fail the test if the condition still
        // does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static int httpCode(String method, String url) throws Exception {
        // Sends a real HTTP request and returns its status code; every method except GET carries
        // the AccessKey header, and PUT uploads three bytes.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (!method.equals("GET")) c.setRequestProperty("AccessKey", Endpoints.accessKey);
        if (method.equals("PUT")) {
            c.setDoOutput(true);
            c.getOutputStream().write(new byte[]{1, 2, 3});
        }
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }

    private PostFeedFragment openCommunityTab() {
        // Builds a fresh MainActivity, keeps it in activity for the other helpers, switches to the
        // community tab and lays out the feed list so that its view holders exist.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tabCommunity).performClick();
        idle();
        PostFeedFragment feed = (PostFeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        layout(feed.postList);
        return feed;
    }

    private static void layout(View v) {
        // Forces an exact 1080x1920 measure and layout, so that RecyclerView rows and ViewPager2
        // pages are created before the test looks them up.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        idle();
    }

    private static PostViewHolder row(PostFeedFragment feed, int position) {
        layout(feed.postList);
        // If the row is off screen, the helper scrolls there and lays out again; the result can
        // still be null when the position does not exist.
        RecyclerView.ViewHolder h = feed.postList.findViewHolderForAdapterPosition(position);
        if (h == null) {
            feed.postList.scrollToPosition(position);
            layout(feed.postList);
            h = feed.postList.findViewHolderForAdapterPosition(position);
        }
        return (PostViewHolder) h;
    }

    private static String postId(PostFeedFragment feed, int position) {
        // Items are cast to Post by index; the feed's ad placeholder rows are Post objects too,
        // with postType 4.
        return ((Post) feed.postItems.get(position)).getPostId();
    }

    private Uri media(String name, byte[] bytes) throws Exception {
        Uri uri = Uri.parse("content://" + MEDIA + "/" + name);
        // The supplier builds a new stream over the same bytes on each open, so the app can read
        // the URI more than once; the name's extension decides the MIME type MediaProvider
        // reports.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    private static byte[] png() {
        // A 40x30 bitmap filled with one colour and encoded as PNG, so the bytes decode as a real
        // image.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Opens the composer from the feed's create button and gives the picker's result as the host would. */
    private CreatePostDialog openComposerWith(Uri picked) {
        activity.findViewById(R.id.feed_new_post_button).performClick();
        idle();
        CreatePostDialog dialog = (CreatePostDialog) activity.getSupportFragmentManager().findFragmentByTag("NewpostDialog");
        (picked.getLastPathSegment().endsWith(".png") ? dialog.thumbnailView : dialog.videoView).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Returns RESULT_OK with the picked URI as data to the activity, the path through which
        // the dialog receives it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        return dialog;
    }

    @Test
    public void communityTabShowsPostsNewestFirstPlaysVideoAndReloads() {
        // v1 is a video post (postType 1) with the newest timestamp, 3000, so it must come first,
        // ahead of p2 and p1.
        put("posts/v1", "postId", "v1", "userId", "u2", "postType", 1L, "postText", "clip", "postVideoUrl", Endpoints.pullUrl + "turbospace/postVideos/1.mp4", "postThumbVideoUrl", Endpoints.pullUrl + "turbospace/postVideos/videoThumbnails/1.webp", "timestamp", new Timestamp(3000, 0));
        PostFeedFragment feed = openCommunityTab();
        assertEquals(3, feed.postItems.size());
        assertEquals(Arrays.asList("v1", "p2", "p1"), Arrays.asList(postId(feed, 0), postId(feed, 1), postId(feed, 2)));
        assertEquals(View.GONE, feed.loadingLayout.getVisibility());
        assertEquals("Budi", row(feed, 1).nameText.getText().toString());

        VideoPostViewHolder video = (VideoPostViewHolder) row(feed, 0);
        // Tapping the thumbnail raises videoViewCount in Firestore from absent to 1 and shows the
        // player.
        video.thumbnail.performClick();
        idle();
        assertEquals(1L, (long) doc("posts/v1").getLong("videoViewCount"));
        assertEquals(View.VISIBLE, video.playerView.getVisibility());

        // A post written after the feed loaded shows only once the reload button is pressed, as
        // the first of four items.
        put("posts/n1", "postId", "n1", "userId", "u2", "postType", 3L, "postText", "newest", "timestamp", new Timestamp(4000, 0));
        activity.findViewById(R.id.feed_reload_button).performClick();
        idle();
        assertEquals(4, feed.postItems.size());
        assertEquals("n1", postId(feed, 0));
    }

    @Test
    public void postButtonsLikeBookmarkAndReport() {
        PostFeedFragment feed = openCommunityTab();
        // Row 0 is p2, the newest seeded post, owned by u2.
        PostViewHolder h = row(feed, 0);
        h.likeButton.performClick();
        idle();
        DocumentSnapshot p2 = doc("posts/p2");
        assertEquals(Arrays.asList("u1"), p2.get("likedBy"));
        assertEquals(1L, (long) p2.getLong("likeCount"));
        assertEquals(0L, (long) p2.getLong("dislikeCount"));
        // A dislike after the like moves u1 from likedBy to dislikedBy and shifts the single count
        // from likeCount to dislikeCount.
        h.dislikeButton.performClick();
        idle();
        p2 = doc("posts/p2");
        assertEquals(Arrays.asList("u1"), p2.get("dislikedBy"));
        assertEquals(Arrays.asList(), p2.get("likedBy"));
        assertEquals(0L, (long) p2.getLong("likeCount"));
        assertEquals(1L, (long) p2.getLong("dislikeCount"));

        // Bookmarking writes the relation on both sides, users/u1.bookmarked and
        // posts/p2.bookmarked; the second click empties both lists.
        h.bookmarkIcon.performClick();
        idle();
        assertEquals(Arrays.asList("p2"), doc("users/u1").get("bookmarked"));
        assertEquals(Arrays.asList("u1"), doc("posts/p2").get("bookmarked"));
        h.bookmarkIcon.performClick();
        idle();
        assertEquals(Arrays.asList(), doc("users/u1").get("bookmarked"));
        assertEquals(Arrays.asList(), doc("posts/p2").get("bookmarked"));

        // The icon only reveals the panel; the report is counted when the panel's button is
        // pressed.
        h.reportIcon.performClick();
        assertEquals(View.VISIBLE, h.reportPanel.getVisibility());
        h.reportButton.performClick();
        idle();
        assertEquals(1L, (long) doc("posts/p2").getLong("reportCount"));

        // Another user's like, stored after this feed was read, still counts once this user takes
        // the dislike back.
        Map<String, Object> other = new HashMap<>();
        // Adds u3's like straight to the stored document, so the feed's earlier read of p2 does
        // not include it.
        other.put("likedBy", FieldValue.arrayUnion("u3"));
        other.put("likeCount", FieldValue.increment(1));
        db.collection("posts").document("p2").update(other);
        idle();
        // This second press takes u1's dislike back; the feed last read likeCount 0, yet 1 is
        // expected, which is u3's like surviving the update.
        h.dislikeButton.performClick();
        idle();
        assertEquals(1L, (long) doc("posts/p2").getLong("likeCount"));
        assertEquals(0L, (long) doc("posts/p2").getLong("dislikeCount"));
    }

    @Test
    public void commentDialogSendsComment() {
        PostFeedFragment feed = openCommunityTab();
        // Tapping the comment count opens the comment dialog fragment, found by its commentDialog
        // tag.
        row(feed, 0).commentCountText.performClick();
        idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("commentDialog");
        View v = dialog.requireView();
        ((EditText) v.findViewById(R.id.commentInput)).setText("  nice one ");
        v.findViewById(R.id.sendButton).performClick();
        idle();
        assertEquals(1L, (long) doc("posts/p2").getLong("commentCount"));
        RecyclerView list = v.findViewById(R.id.commentsRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        List<DocumentSnapshot>[] comments = new List[1];
        db.collection("posts").document("p2").collection("comments").get().addOnSuccessListener(q -> comments[0] = q.getDocuments());
        idle();
        assertEquals(1, comments[0].size());
        assertEquals("nice one", comments[0].get(0).getString("commentText"));
        assertEquals("u1", comments[0].get(0).getString("userId"));
        assertEquals("", ((EditText) v.findViewById(R.id.commentInput)).getText().toString());

        // A quick-reply chip fills the input and sends it.
        android.view.ViewGroup chips = v.findViewById(R.id.chipGroup);
        String chipText = ((TextView) chips.getChildAt(0)).getText().toString();
        chips.getChildAt(0).performClick();
        idle();
        assertEquals(2L, (long) doc("posts/p2").getLong("commentCount"));
        assertEquals(2, list.getAdapter().getItemCount());
        // The chip's text sits at index 0 of the adapter's list, so the newest comment is listed
        // first.
        assertEquals(chipText, ((Comment) ((CommentAdapter) list.getAdapter()).comments.get(0)).commentText);

        // Once closed, the dialog stops listening: a later comment does not reach its list.
        v.findViewById(R.id.closeButton).performClick();
        // Dismissal goes through the fragment manager; two seconds of looper time let the fragment
        // be removed before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("commentDialog"));
        Map<String, Object> later = new HashMap<>();
        later.put("userId", "u2");
        later.put("commentText", "later");
        later.put("timestamp", new Timestamp(5000, 0));
        db.collection("posts").document("p2").collection("comments").add(later);
        idle();
        // The list stays at 2 after this write, which shows that closing the dialog removed its
        // snapshot listener.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void composerUploadsImageAndCreatesPost() throws Exception {
        PostFeedFragment feed = openCommunityTab();
        // A profile's posts page listens for its own results; the feed's listener stays.
        row(feed, 0).avatar.performClick();
        idle();
        Dialog profile = ShadowDialog.getLatestDialog();
        ((ViewPager2) profile.findViewById(R.id.viewPager2)).setCurrentItem(1, false);
        layout(profile.getWindow().getDecorView());
        profile.findViewById(R.id.closeIcon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A real PNG is picked, so decoding succeeds and the post goes on to upload.
        CreatePostDialog dialog = openComposerWith(media("photo.png", png()));
        assertEquals("image/png", dialog.mediaType);
        dialog.postInput.setText("my new post");
        dialog.postButton.performClick();
        // The new id is appended to u1's posts only after the upload, which returns on a
        // background call, so the test polls until the list has two entries; the second entry is
        // the new post's id.
        waitFor(() -> doc("users/u1").get("posts") != null && ((List) doc("users/u1").get("posts")).size() == 2);
        String id = (String) ((List) doc("users/u1").get("posts")).get(1);
        DocumentSnapshot post = doc("posts/" + id);
        assertEquals(id, post.getString("postId"));
        assertEquals("my new post", post.getString("postText"));
        assertEquals(2L, (long) post.getLong("postType"));
        assertTrue(post.getString("postImageUrl").startsWith(Endpoints.pullUrl + "turbospace/postImages/"));
        // A GET on the stored URL answering 200 shows that the file really reached storage.
        assertEquals(200, httpCode("GET", post.getString("postImageUrl")));
        // The dialog closes and the feed reloads with the new post first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NewpostDialog"));
        assertEquals(3, feed.postItems.size());
        assertEquals(id, postId(feed, 0));
        // Glide draws the uploaded image from the CDN.
        waitFor(() -> ((ImagePostViewHolder) row(feed, 0)).thumbnail.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void avatarOpensProfileAndFollows() {
        // An empty favoriteGames document whose id is the package name; the profile is expected to
        // show the name Mobile Legends for it.
        db.collection("users").document("u2").collection("favoriteGames").document("com.mobile.legends").set(new HashMap<>());
        PostFeedFragment feed = openCommunityTab();
        row(feed, 0).avatar.performClick();
        idle();
        Dialog profile = ShadowDialog.getLatestDialog();
        View pager = profile.findViewById(R.id.viewPager2);
        layout(profile.getWindow().getDecorView());
        TextView name = profile.findViewById(R.id.profileTitleText);
        assertEquals("Budi", name.getText().toString());
        // The status label stays; the follower count has its own line.
        assertEquals(activity.getString(R.string.Not_logged_in), ((TextView) profile.findViewById(R.id.textStatus)).getText().toString());
        assertEquals("0", ((TextView) profile.findViewById(R.id.textFollowers)).getText().toString());
        assertEquals("Mobile Legends", ((TextView) profile.findViewById(R.id.saved_game_name)).getText().toString());
        // Opening the profile counts one view on u2's document.
        assertEquals(1L, (long) doc("users/u2").getLong("profileViews"));
        // Following adds u2 to u1's following, raises u2's followerCount from 0 to 1, relabels the
        // button and shows the reward layout.
        profile.findViewById(R.id.follow_button).performClick();
        idle();
        assertEquals(Arrays.asList("u2"), doc("users/u1").get("following"));
        assertEquals(1L, (long) doc("users/u2").getLong("followerCount"));
        assertEquals(activity.getString(R.string.following), ((TextView) profile.findViewById(R.id.follow_button)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rewardLayout).getVisibility());

        // The second page lists the user's posts, then the bookmarks tab.
        put("users/u2", "userName", "Budi", "posts", Arrays.asList("p2"), "bookmarked", Arrays.asList("p1"));
        ((ViewPager2) pager).setCurrentItem(1, false);
        layout(profile.getWindow().getDecorView());
        // FragmentStateAdapter tags its page fragments "f" followed by the item id, so the second
        // page is found as f1.
        UserPostsFragment posts = (UserPostsFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        assertEquals(1, posts.posts.size());
        assertEquals("p2", ((Post) posts.posts.get(0)).getPostId());
        posts.bookmarksButton.performClick();
        idle();
        assertEquals(1, posts.posts.size());
        assertEquals("p1", ((Post) posts.posts.get(0)).getPostId());

        // A tab switched while the other tab's page still loads shows its own posts.
        posts.postsButton.performClick();
        posts.bookmarksButton.performClick();
        idle();
        assertEquals(1, posts.posts.size());
        assertEquals("p1", ((Post) posts.posts.get(0)).getPostId());
    }

    @Test
    public void profileOpenedAfterSignOutAsksToSignInToFollow() {
        PostFeedFragment feed = openCommunityTab();
        // Signing out on the edit screen leaves the feed on screen.
        FirebaseAuth.getInstance().signOut();
        row(feed, 0).avatar.performClick();
        idle();
        Dialog profile = ShadowDialog.getLatestDialog();
        layout(profile.getWindow().getDecorView());
        assertEquals("Budi", ((TextView) profile.findViewById(R.id.profileTitleText)).getText().toString());
        // Opening a profile with no user signed in shows the user_not_logged_in toast; the follow
        // press then only toasts and writes no following field.
        assertEquals(activity.getString(R.string.user_not_logged_in), ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.follow_button).performClick();
        idle();
        assertEquals(activity.getString(2131951973), ShadowToast.getTextOfLatestToast());
        assertNull(doc("users/u1").get("following"));
    }

    @Test
    public void editScreenSavesNameBioAvatarAndCover() throws Exception {
        // The edit screen loads the signed-in user's profile, so nameInput starts as Ana.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        assertEquals("Ana", edit.nameInput.getText().toString());
        edit.nameInput.setText("Ana Maria");
        edit.bioInput.setText("plays MOBA");
        // Each image view starts its own picker request, and each is answered with a separate PNG
        // URI.
        edit.avatarView.performClick();
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, new Intent().setData(media("face.png", png())));
        edit.coverView.performClick();
        request = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, new Intent().setData(media("cover.png", png())));
        edit.findViewById(R.id.edit_save).performClick();
        // Uploads run over HTTP off the main thread, so the test polls until the avatar URL is
        // stored.
        waitFor(() -> doc("users/u1").getString("userAvatarUrl") != null);
        DocumentSnapshot u1 = doc("users/u1");
        assertEquals(200, httpCode("GET", u1.getString("userAvatarUrl")));
        assertEquals(200, httpCode("GET", u1.getString("userCoverUrl")));
        assertEquals("Ana Maria", u1.getString("userName"));
        // The lower-cased name is stored next to userName.
        assertEquals("ana maria", u1.getString("userNameLower"));
        assertEquals("plays MOBA", u1.getString("userBio"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editScreenSaysSoWhenTheAvatarUploadFails() throws Exception {
        // Points storage at localhost port 1, where no server is set up, so the avatar upload
        // fails.
        Endpoints.storageUrl = "http://127.0.0.1:1/";
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        edit.avatarView.performClick();
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, new Intent().setData(media("face.png", png())));
        edit.findViewById(R.id.edit_save).performClick();
        waitFor(() -> edit.getString(R.string.firebase_update_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the failed upload, no avatar URL is written and the screen stays open.
        assertNull(doc("users/u1").getString("userAvatarUrl"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void detailsScreenOpenedByIntentShowsPostAndComments() {
        // Rewrites p2 with commentCount 0, so the details screen counts from a known value.
        put("posts/p2", "postId", "p2", "userId", "u2", "postType", 3L, "postText", "second", "timestamp", new Timestamp(2000, 0), "commentCount", 0L);
        ActivityCommentDetails details = Robolectric.buildActivity(ActivityCommentDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityCommentDetails.class).putExtra("postId", "p2")).setup().get();
        idle();
        assertEquals("second", ((TextView) details.findViewById(R.id.tv_description)).getText().toString());
        // Two comments go through the details screen's own input and send button, each followed by
        // an idle.
        for (String text : new String[]{"hello", "again"}) {
            details.commentInput.setText(text);
            details.sendButton.performClick();
            idle();
        }
        assertEquals(2, details.commentAdapter.getItemCount());
        // The count text is the number, a space, then a string resource.
        assertEquals("2 " + details.getString(2131951781), details.commentCountText.getText().toString());
        assertEquals(2L, (long) doc("posts/p2").getLong("commentCount"));
        assertEquals(View.GONE, details.emptyView.getVisibility());

        // Another user's post: its menu offers Report only.
        details.findViewById(R.id.imO).performClick();
        idle();
        // The popup menu is attached as a separate window, so the last view added to the window
        // manager is taken as the menu.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(details.getWindowManager())).getViews();
        View menu = windows.get(windows.size() - 1);
        ArrayList<View> found = new ArrayList<>();
        // Both labels are searched for and exactly one is found, which shows which of the two the
        // menu holds.
        menu.findViewsWithText(found, details.getString(R.string.report_post), View.FIND_VIEWS_WITH_TEXT);
        menu.findViewsWithText(found, details.getString(R.string.delete_post), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertEquals(details.getString(R.string.report_post), ((TextView) found.get(0)).getText().toString());

        // The author's own post: Delete only. Signed out: a message and no menu.
        ActivityCommentDetails own = Robolectric.buildActivity(ActivityCommentDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityCommentDetails.class).putExtra("postId", "p1")).setup().get();
        idle();
        own.findViewById(R.id.imO).performClick();
        idle();
        windows = ((ShadowWindowManagerImpl) Shadow.extract(own.getWindowManager())).getViews();
        menu = windows.get(windows.size() - 1);
        found.clear();
        menu.findViewsWithText(found, own.getString(R.string.report_post), View.FIND_VIEWS_WITH_TEXT);
        menu.findViewsWithText(found, own.getString(R.string.delete_post), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertEquals(own.getString(R.string.delete_post), ((TextView) found.get(0)).getText().toString());
        FirebaseAuth.getInstance().signOut();
        // The window count is taken before the signed-out click, so an unchanged count shows that
        // no menu opened.
        int shown = windows.size();
        own.findViewById(R.id.imO).performClick();
        idle();
        assertEquals(own.getString(R.string.user_not_logged_in), ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ((ShadowWindowManagerImpl) Shadow.extract(own.getWindowManager())).getViews().size());
    }

    @Test
    public void dailyPostCounterStopsAtTenAndResetsNextDay() throws Exception {
        openCommunityTab();
        SharedPreferences prefs = activity.getSharedPreferences("DailyPostPrefs", Context.MODE_PRIVATE);
        // Today as yyyy-MM-dd in Locale.US, the format the counter preferences are set with here
        // and compared with after the reset.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // A PostCount of 10 dated today puts the counter at its limit, so the press is refused
        // with a toast and u1 keeps its one post.
        prefs.edit().putString("PostDate", today).putInt("PostCount", 10).apply();
        CreatePostDialog dialog = openComposerWith(media("photo.png", png()));
        dialog.postButton.performClick();
        idle();
        assertEquals(activity.getString(2131951813), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((List) doc("users/u1").get("posts")).size());

        // A new day starts the count again; every press counts, even one without media.
        prefs.edit().putString("PostDate", "2000-01-01").putInt("PostCount", 10).apply();
        // Clearing videoUri leaves the dialog with no media; because the stored date is old, the
        // press still sets PostDate to today and PostCount to 1.
        dialog.videoUri = null;
        dialog.postButton.performClick();
        idle();
        assertEquals(activity.getString(2131951658), ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getInt("PostCount", 0));
        assertEquals(today, prefs.getString("PostDate", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy BitmapFactory decodes any bytes
    public void composerRefusesImageItCannotDecode() throws Exception {
        openCommunityTab();
        // Three bytes are not a PNG; with native graphics the decode fails, a toast is shown, and
        // no post is added.
        CreatePostDialog dialog = openComposerWith(media("broken.png", new byte[]{1, 2, 3}));
        dialog.postButton.performClick();
        idle();
        assertEquals(activity.getString(2131952462), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((List) doc("users/u1").get("posts")).size());
    }

    @Test
    public void videoLongerThanFiveMinutesIsRefusedAndShortOneEndsInTranscoderBranch() throws Exception {
        openCommunityTab();
        Uri longVideo = media("long.mp4", new byte[]{0, 0, 0, 24});
        // A duration of 300001 ms is one millisecond over five minutes (300000 ms), so the video
        // is refused, and the button and progress layout return to their idle state.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, longVideo), MediaMetadataRetriever.METADATA_KEY_DURATION, "300001");
        CreatePostDialog dialog = openComposerWith(longVideo);
        assertEquals("video/mp4", dialog.mediaType);
        dialog.postButton.performClick();
        idle();
        assertEquals(activity.getString(2131952450), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.postButton.isEnabled());
        assertEquals(View.GONE, dialog.progressLayout.getVisibility());

        // No duration: unreadable video.
        dialog.videoUri = media("broken.mp4", new byte[]{1});
        dialog.postButton.performClick();
        idle();
        assertEquals(activity.getString(2131952449), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.postButton.isEnabled());

        // Five minutes exactly passes; the thumbnail is uploaded and the transcoder started. With
        // no device codecs it finds no track to transcode and answers "not needed" (code 1),
        // which the listener takes as failure: toast and the button enabled again.
        Uri video = media("short.mp4", new byte[]{0, 0, 0, 24});
        // Exactly 300000 ms passes the length check.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, video), MediaMetadataRetriever.METADATA_KEY_DURATION, "300000");
        // The frame at 1000000 microseconds (one second) is the picture the composer uses as the
        // uploaded thumbnail.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(activity, video), 1000000L, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        dialog.videoUri = video;
        dialog.postButton.performClick();
        waitFor(() -> dialog.postButton.isEnabled());
        // One file in outputs shows that the transcoder was given an output file before it
        // answered.
        assertEquals(1, new File(activity.getExternalFilesDir(null), "outputs").listFiles().length);
        assertEquals(activity.getString(R.string.video_processing_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.progressLayout.getVisibility());
        assertEquals(1, ((List) doc("users/u1").get("posts")).size());
    }

    @Test
    public void feedPagesWithStartAfterAndFiltersByTag() {
        // Twelve text posts, q0 to q11, with timestamps 3000 to 3011, all newer than p2 (2000) and
        // p1 (1000).
        for (int i = 0; i < 12; i++) {
            put("posts/q" + i, "postId", "q" + i, "userId", "u2", "postType", 3L, "postText", "q" + i, "timestamp", new Timestamp(3000 + i, 0), "gameTag", "");
        }
        // The first page holds 12; the scroll listener asks for the next one after the last
        // post's timestamp once the end of the list shows, until an empty page ends paging.
        PostFeedFragment feed = openCommunityTab();
        // At most five rounds; each scroll to the last row lets the scroll listener ask for the
        // next page, until finished is set.
        for (int i = 0; i < 5 && !feed.finished; i++) {
            feed.postList.scrollToPosition(feed.postItems.size() - 1);
            layout(feed.postList);
        }
        assertTrue(feed.finished);
        List<String> ids = new ArrayList<>();
        for (Object p : feed.postItems) {
            // Rows of type 4 are the native-ad places put after every sixth post.
            if (((Post) p).getPostType() != 4) ids.add(((Post) p).getPostId());
        }
        assertEquals(Arrays.asList("q11", "q10", "q9", "q8", "q7", "q6", "q5", "q4", "q3", "q2", "q1", "q0", "p2", "p1"), ids);
        // 16 items: 14 posts plus two ad rows, after the sixth and the twelfth post.
        assertEquals(16, feed.postItems.size());
        // lastTimestamp holds 1000 seconds, p1's timestamp, the oldest post loaded, used as the
        // startAfter cursor.
        assertEquals(1000, feed.lastTimestamp.getSeconds());

        // A tag row: only the posts of that game, paging from the start.
        feed.gameTags.add(new AppInfo("com.game.two", "Game Two", true));
        feed.categoryList.getAdapter().notifyDataSetChanged();
        layout(feed.categoryList);
        feed.categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(1, feed.postItems.size());
        assertEquals("p2", postId(feed, 0));
        // "All games" leaves the tag and shows the first page of all posts again.
        activity.findViewById(R.id.btn_global).performClick();
        idle();
        assertFalse(feed.filterByTag);
        // 14 items: the first page of twelve posts plus its two ad rows.
        assertEquals(14, feed.postItems.size());

        // A tag picked while that page is still loading: the tag's posts only.
        View tagRow = feed.categoryList.findViewHolderForAdapterPosition(0).itemView;
        activity.findViewById(R.id.btn_global).performClick();
        // No idle has run since the global click, so that load is still pending; the tag click
        // must take its place.
        assertTrue(feed.loading);
        tagRow.performClick();
        idle();
        assertEquals(1, feed.postItems.size());
        assertEquals("p2", postId(feed, 0));
    }

    @Test
    public void deletingOwnPostRemovesMediaPostAndItsIdInUsersPosts() throws Exception {
        // Uploads three bytes to p1's image path so the delete has a stored file; 201 is the
        // upload's success code.
        assertEquals(201, httpCode("PUT", Endpoints.storageUrl + "turbospace/postImages/p1.webp"));
        PostFeedFragment feed = openCommunityTab();
        // p1 is row 1, behind the newer p2.
        PostViewHolder h = row(feed, 1);
        assertEquals("p1", postId(feed, 1));
        h.deleteIcon.performClick();
        assertEquals(View.VISIBLE, h.deletePanel.getVisibility());
        h.confirmDeleteButton.performClick();
        // Removal spans Firestore and HTTP calls that run off the main thread, so each result is
        // polled.
        waitFor(() -> !doc("posts/p1").exists());
        waitFor(() -> ((List) doc("users/u1").get("posts")).isEmpty());
        // A 404 from pullUrl confirms that the image file was deleted.
        assertEquals(404, httpCode("GET", Endpoints.pullUrl + "turbospace/postImages/p1.webp"));
        assertFalse(feed.postItems.stream().anyMatch(p -> "p1".equals(((Post) p).getPostId())));
        assertEquals(activity.getString(R.string.post_removed), ShadowToast.getTextOfLatestToast());

        // A text post deleted while the user's document is missing: the post is gone, so it leaves
        // the list too, though its id could not be taken out of the user's posts.
        put("posts/p3", "postId", "p3", "userId", "u1", "postType", 3L, "postText", "third", "timestamp", new Timestamp(3000, 0), "gameTag", "");
        // With users/u1 deleted, the post id has nowhere to be removed from, yet the post must
        // still leave the list.
        db.collection("users").document("u1").delete();
        activity.findViewById(R.id.feed_reload_button).performClick();
        idle();
        assertEquals("p3", postId(feed, 0));
        h = row(feed, 0);
        h.deleteIcon.performClick();
        h.confirmDeleteButton.performClick();
        waitFor(() -> !doc("posts/p3").exists());
        assertFalse(feed.postItems.stream().anyMatch(p -> "p3".equals(((Post) p).getPostId())));
        assertEquals(activity.getString(R.string.post_removed), ShadowToast.getTextOfLatestToast());
    }
}
