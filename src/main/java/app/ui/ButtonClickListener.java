/*
 * Handles clicks for several unrelated screens through one View.OnClickListener. The constructor
 * stores a kind code and up to three untyped objects, and onClick casts those objects according to
 * kind. Kind 0 fills a comment field and taps a send view. Kind 1 checks and uploads a new post
 * with an image or a video. Kind 2 starts a follow request through Firestore, kind 3 selects and
 * opens an article, and kind 4 opens a redeem dialog for a reward. Each caller must pass objects
 * of the exact types its kind expects, or the casts throw ClassCastException at click time; a kind
 * outside 0 to 4 does nothing.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.Endpoints;
import com.tordaren.androidturbodrive.moduls.ArticleTitle;
import com.tordaren.androidturbodrive.moduls.UserReward;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import app.adapter.ArticleAdapter;
import app.adapter.ArticleViewHolder;
import app.adapter.RewardAdapter;
import app.dispatch.DispatchTask;
import app.feed.ArticleBinding;
import app.feed.ArticleViewer;
import app.feed.NoOpDismissListener;
import app.feed.PostInteractionHelper;
import app.feed.RedeemDialogShowListener;
import constraints.ConstraintTrackers;
import app.text.StringFormatter;
import billing.BillingConnectionListener;
import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 4 are handled, and any other value falls through
     * the switch and returns without effect.
     */
    public final int kind;
    /**
     * The meaning of first, second and third depends on kind. For kind 1 they are the
     * CreatePostDialog, the anchor View and the BillingConnectionListener; for kind 4 they are the
     * RewardAdapter, the UserReward and a Context.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The argument order differs from the field order: kind is the third parameter, between second
     * and third, so callers must not pass the objects in field order.
     */
    public ButtonClickListener(Object first, Object second, int kind, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        // 8 is View.GONE. In kind 4 it hides the email input when the reward does not ask for one.
        int hidden = 8;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 0:
                {
                    CommentDialog dialog = (CommentDialog) first;
                    TextView input = dialog.commentInput;
                    String text = (String) second;
                    // The cursor moves to the end of the inserted text, e.g. position 5 for a
                    // five-character string. The image view in third is then clicked in code, so
                    // its own click handler acts on the filled input.
                    input.setText(text);
                    dialog.commentInput.setSelection(text.length());
                    ((ImageView) third).performClick();
                    return;
                }
            case 1:
                {
                    CreatePostDialog createPostDialog = (CreatePostDialog) first;
                    // A post needs a signed-in user. Without one, a toast is shown; if the host
                    // activity is still attached, the entry animation plays on the anchor and the
                    // app returns to the home fragment.
                    FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                    View anchorView = (View) second;
                    if (currentUser == null) {
                        Toast.makeText(createPostDialog.requireActivity(), createPostDialog.getString(2131952207), 0).show();
                        MainActivity activity = (MainActivity) createPostDialog.getActivity();
                        if (activity != null) {
                            createPostDialog.playEntryAnimation(anchorView);
                            activity.showHomeFragment();
                        }
                    } else {
                        // listener.load() runs before prefs is read, both here and again before
                        // the counter update at the end of this branch.
                        BillingConnectionListener listener = (BillingConnectionListener) third;
                        listener.load();
                        SharedPreferences prefs = (SharedPreferences) listener.prefs;
                        // PostCount limits posting. At counts 0 to 9 the post goes ahead, and at
                        // 10 or more only a toast is shown. A missing key reads as 0.
                        if (prefs.getInt("PostCount", 0) < 10) {
                            createPostDialog.statusText.setText(createPostDialog.getString(2131952216));
                            // A playing preview is paused before the upload starts; the video
                            // branch checks the same condition again.
                            if (createPostDialog.videoView.isPlaying()) {
                                createPostDialog.videoView.pause();
                            }
                            String postText = createPostDialog.postInput.getText().toString();
                            // videoUri holds the selected media for images and videos alike.
                            // Without it, a toast is shown, no upload starts and the progress
                            // layout is hidden.
                            if (createPostDialog.videoUri == null) {
                                Toast.makeText(createPostDialog.getActivity(), createPostDialog.getString(2131951658), 0).show();
                                createPostDialog.progressLayout.setVisibility(8);
                            } else {
                                // The post button stays disabled while the upload runs. The
                                // over-length video, metadata failure and unsupported type paths
                                // below enable it again and hide the progress layout.
                                createPostDialog.postButton.setEnabled(false);
                                createPostDialog.progressLayout.setVisibility(0);
                                String mediaType = createPostDialog.mediaType;
                                // mediaType is a MIME type. The "image/" and "video/"
                                // prefixes choose the upload path, anything else is rejected with
                                // a toast, and null skips uploading.
                                if (mediaType != null) {
                                    if (mediaType.startsWith("image/")) {
                                        Uri imageUri = createPostDialog.videoUri;
                                        Context context = createPostDialog.getContext();
                                        HashSet reportedPostIds = PostInteractionHelper.reportedPostIds;
                                        // Decode the image, downscale it when larger than 1 MB and re-encode it as WebP
                                        Bitmap bitmap;
                                        // The labeled blocks route errors. A failure to open or
                                        // decode the image leaves l2, and a failure in the resize
                                        // step leaves l3; both reach the shared log that sets
                                        // bitmap to null. Success leaves l1 with the re-decoded
                                        // bitmap and skips that log.
                                        l1: {
                                            Throwable e;
                                            l2: {
                                                Bitmap bitmap1;
                                                try {
                                                    // The URI is opened twice, once to decode and once
                                                    // to measure. A null stream or an image that cannot
                                                    // be decoded is turned into an IOException, so both
                                                    // take the same error path.
                                                    InputStream stream = context.getContentResolver()
                                                            .openInputStream(imageUri);
                                                    if (stream == null) {
                                                        throw new IOException("No stream for " + imageUri);
                                                    }
                                                    bitmap1 = BitmapFactory.decodeStream(stream);
                                                    stream.close();
                                                    if (bitmap1 == null) {
                                                        throw new IOException("Cannot decode " + imageUri);
                                                    }
                                                } catch (IOException ioe) {
                                                    e = ioe;
                                                    break l2;
                                                }
                                                l3: {
                                                    long size;
                                                    try {
                                                        InputStream stream = context.getContentResolver()
                                                                .openInputStream(imageUri);
                                                        // available() on a freshly opened stream is used as
                                                        // the byte size. If measuring throws, size becomes
                                                        // 0, so the image is not downscaled but is still
                                                        // converted and uploaded.
                                                        size = stream.available();
                                                        stream.close();
                                                    } catch (IOException ioe) {
                                                        Throwable sizeError = ioe;
                                                        try {
                                                            if (false) {
                                                                throw (IOException) null;
                                                            }
                                                            Log.e("ImageHelper",
                                                                    "Error getting image size: " + sizeError.getMessage());
                                                            size = 0L;
                                                        } catch (IOException sizeRethrow) {
                                                            e = sizeRethrow;
                                                            break l3;
                                                        }
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (IOException) null;
                                                        }
                                                        // Above 1 MiB (1048576 bytes), the image is scaled
                                                        // so that its longer side is 1024 pixels and the
                                                        // aspect ratio is kept. A 4000x3000 image gets scale
                                                        // min(1024/4000, 1024/3000) = min(0.256, 0.341) =
                                                        // 0.256 and becomes 1024x768.
                                                        if (size > 1048576L) {
                                                            int width = bitmap1.getWidth();
                                                            int height = bitmap1.getHeight();
                                                            float maxSide = 1024;
                                                            float widthF = width;
                                                            float heightF = height;
                                                            float scale = Math.min(maxSide / widthF, maxSide / heightF);
                                                            bitmap1 = Bitmap.createScaledBitmap(bitmap1,
                                                                    Math.round(widthF * scale), Math.round(scale * heightF), true);
                                                        }
                                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                        // The bitmap is compressed to WebP at quality 70 and
                                                        // decoded back, so the result carries the lossy
                                                        // encoding. The upload step compresses it again with
                                                        // the same settings.
                                                        bitmap1.compress(Bitmap.CompressFormat.WEBP, 70, stream);
                                                        byte[] bytes = stream.toByteArray();
                                                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                                        break l1;
                                                    } catch (IOException resizeError) {
                                                        e = resizeError;
                                                    }
                                                }
                                            }
                                            Log.e("ImageHelper",
                                                    "Error resizing or converting image: " + e.getMessage());
                                            bitmap = null;
                                        }
                                        // The bytes are produced by a second WebP encode at
                                        // quality 70, and the logged length is the size of the
                                        // body that is sent.
                                        if (bitmap != null) {
                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.WEBP, 70, stream);
                                            byte[] bytes = stream.toByteArray();
                                            Log.d("BunnyCDN", "File size: " + bytes.length + " bytes");
                                            // The file name is the current time in milliseconds
                                            // plus .webp. The relative path is what the callback
                                            // receives later, and the full URL adds
                                            // Endpoints.storageUrl in front of it.
                                            String path = StringFormatter.concat("turbospace/postImages/",
                                                    System.currentTimeMillis() + ".webp");
                                            String url = StringFormatter.concat(Endpoints.storageUrl, path);
                                            // The request is an HTTP PUT whose body is the raw
                                            // WebP bytes, with an AccessKey header taken from
                                            // Endpoints.accessKey.
                                            OkHttpClient client = new OkHttpClient();
                                            RequestBody body = RequestBody.create(MediaType.get("image/webp"),
                                                    bytes);
                                            Request.Builder builder = new Request.Builder();
                                            builder.url(url);
                                            builder.method("PUT", body);
                                            builder.addHeader("AccessKey", Endpoints.accessKey);
                                            builder.addHeader("Content-Type", "image/webp");
                                            Call call = client.newCall(builder.build());
                                            // ConstraintTrackers serves as the OkHttp callback.
                                            // enqueue runs the call off the main thread and
                                            // reports to it, and the dialog, anchor view, stored
                                            // path and post text travel in its handler, primary,
                                            // secondary and executor fields.
                                            ConstraintTrackers callback = new ConstraintTrackers();
                                            callback.handler = createPostDialog;
                                            callback.primary = anchorView;
                                            callback.secondary = path;
                                            callback.executor = postText;
                                            call.enqueue(callback);
                                        } else {
                                            // When decoding or resizing fails, nothing is
                                            // uploaded; DispatchTask kind 11 for the dialog is
                                            // posted to the UI thread instead.
                                            Log.e("BunnyCDN", "Bitmap resizing failed.");
                                            createPostDialog.getActivity().runOnUiThread(new DispatchTask(createPostDialog, 11));
                                        }
                                    } else if (createPostDialog.mediaType.startsWith("video/")) {
                                        if (createPostDialog.videoView.isPlaying()) {
                                            createPostDialog.videoView.pause();
                                        }
                                        try {
                                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                            retriever.setDataSource(createPostDialog.getContext(), createPostDialog.videoUri);
                                            // Key 9 returns the duration as a string of
                                            // milliseconds, which is compared with 300000 (5 x 60
                                            // x 1000) below. A null or non-numeric value makes
                                            // parseLong throw, and the catch handles it.
                                            String durationText = retriever.extractMetadata(9);
                                            // The retriever is released before the duration is
                                            // parsed, so the length check and its early return
                                            // happen after it is freed.
                                            retriever.release();
                                            // Videos longer than five minutes are rejected
                                            if (Long.parseLong(durationText) > 300000L) {
                                                Toast.makeText(createPostDialog.getActivity(), createPostDialog.getString(2131952450), 0).show();
                                                createPostDialog.progressLayout.setVisibility(8);
                                                createPostDialog.postButton.setEnabled(true);
                                                return;
                                            }
                                            createPostDialog.uploadVideoThumbnail(postText, createPostDialog.videoUri, anchorView);
                                        } catch (Exception e) {
                                            // Any exception while reading metadata or starting the
                                            // thumbnail upload shows a toast and restores the
                                            // button and the progress layout.
                                            Toast.makeText(createPostDialog.getActivity(), createPostDialog.getString(2131952449), 0).show();
                                            createPostDialog.progressLayout.setVisibility(8);
                                            createPostDialog.postButton.setEnabled(true);
                                        }
                                    } else {
                                        Toast.makeText(createPostDialog.getActivity(), createPostDialog.getString(2131952436), 0).show();
                                        createPostDialog.progressLayout.setVisibility(8);
                                        createPostDialog.postButton.setEnabled(true);
                                    }
                                } else {
                                    // With a URI but no media type, the post is created at once
                                    // with null media fields and nothing is uploaded here.
                                    createPostDialog.createPost(postText, null, null, null, anchorView);
                                }
                            }
                            // The counter is read again and raised by one only while it is below
                            // 10, so it stops at 10. The over-length video path returns before
                            // this point; every other path in this branch reaches it, whatever the
                            // upload outcome.
                            listener.load();
                            int postCount = prefs.getInt("PostCount", 0);
                            if (postCount < 10) {
                                prefs.edit().putInt("PostCount", postCount + 1).apply();
                            }
                        } else {
                            Toast.makeText(createPostDialog.requireContext(), createPostDialog.getString(2131951813), 0).show();
                        }
                    }
                    return;
                }
            case 2:
                {
                    UserProfileFragment profile = (UserProfileFragment) first;
                    MaterialButton button = (MaterialButton) second;
                    // The button is disabled at once. The ButtonStateController built below gets
                    // updateState(false) on each local refusal here, and from FailureHandler when
                    // the Firestore read fails.
                    button.setEnabled(false);
                    FragmentActivity activity = profile.getActivity();
                    String targetUid = profile.userId;
                    ButtonStateController controller = new ButtonStateController(profile, button);
                    HashSet reportedPostIds = PostInteractionHelper.reportedPostIds;
                    FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (currentUser == null) {
                        Toast.makeText(activity, activity.getString(2131951973), 0).show();
                        controller.updateState(false);
                    } else {
                        String uid = currentUser.getUid();
                        // Following oneself is refused by comparing the signed-in uid with the
                        // profile's userId.
                        if (uid.equals(targetUid)) {
                            Toast.makeText(activity, "You cannot follow yourself", 0).show();
                            controller.updateState(false);
                        } else {
                            // third must be the FirebaseFirestore instance, and both documents sit
                            // in the users collection keyed by uid. Only the current user's
                            // document is read here; MultiStepSuccessListener kind 4 receives the
                            // target reference to carry on, and FailureHandler kind 4 falls to its
                            // default branch.
                            FirebaseFirestore firestore = (FirebaseFirestore) third;
                            DocumentReference ownRef = firestore.collection("users").document(uid);
                            DocumentReference targetRef = firestore.collection("users").document(targetUid);
                            ownRef.get().addOnSuccessListener(new MultiStepSuccessListener(controller, targetUid, targetRef, ownRef, activity, 4))
                                    .addOnFailureListener(new FailureHandler(4, activity, controller));
                        }
                    }
                    return;
                }
            case 3:
                {
                    ArticleAdapter adapter = (ArticleAdapter) first;
                    // selectedPosition is -1 when nothing is selected, so the old row is redrawn
                    // only if it existed, and then the new row is redrawn. For example, moving
                    // from 2 to 5 notifies rows 2 and 5.
                    int previous = adapter.selectedPosition;
                    adapter.selectedPosition = ((ArticleViewHolder) second).getBindingAdapterPosition();
                    if (previous != -1) {
                        adapter.notifyItemChanged(previous);
                    }
                    adapter.notifyItemChanged(adapter.selectedPosition);
                    // When dataSource is null, only the selection highlight changes.
                    ArticleBinding binding = adapter.dataSource;
                    if (binding != null) {
                        ArticleViewer viewer = binding.viewer;
                        ArticleTitle title = (ArticleTitle) third;
                        // Without a snapshot, the view-count update and the content load are
                        // skipped, but the ad counter and the scroll reset still run.
                        if (title.getSnapshot() != null) {
                            DocumentSnapshot snapshot = title.getSnapshot();
                            if (snapshot != null) {
                                try {
                                    // FieldValue.increment adds 1 to views on the server without
                                    // first reading the value. Success and failure only log, and
                                    // an exception thrown at once by the call is rethrown as
                                    // RuntimeException.
                                    snapshot.getReference().update("views", FieldValue.increment(1L))
                                            .addOnSuccessListener(new LogSuccessListener(4)).addOnFailureListener(new LogFailureListener(6));
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            TextView countView = viewer.viewCountView;
                            // The content is loaded into the three web views, and the view count
                            // goes into countView.
                            ArticleViewer.loadArticleContent(snapshot, binding.fullWebView, binding.tabWebView, binding.fullMaxWebView, countView);
                        }
                        // Reload the ads every second article opened
                        if (!viewer.billingManager.isPremium() && ++viewer.pageIndex >= 2) {
                            Log.d("ArticleHelper", "Interval tercapai, me-refresh iklan...");
                            viewer.loadNativeAds(binding.activity);
                            viewer.pageIndex = 0;
                        }
                        NestedScrollView scrollView = binding.scrollView;
                        // Scrolling by the negative of the current offsets brings the view
                        // smoothly back to the top-left; from y = 800 it scrolls by -800.
                        scrollView.smoothScrollBy(0 - scrollView.getScrollX(), 0 - scrollView.getScrollY());
                    }
                    return;
                }
            case 4:
                {
                    RewardAdapter adapter = (RewardAdapter) first;
                    UserReward reward = (UserReward) second;
                    // Two checks gate the dialog: adapter.lastId and clickHandler.balance must
                    // each be at least the price. Failing either one shows the same toast through
                    // the Context in third.
                    long price = reward.getPrice();
                    long lastId = adapter.lastId;
                    Context context = (Context) third;
                    if (lastId >= price) {
                        boolean playerIdVisiblity = reward.isPlayerIdVisiblity();
                        boolean zoneIdVisiblity = reward.isZoneIdVisiblity();
                        boolean emailIdVisiblity = reward.isEmailIdVisiblity();
                        RewardClickListener clickHandler = adapter.clickHandler;
                        RewardListFragment rewardListFragment = (RewardListFragment) clickHandler.fragment;
                        long priceValue = reward.getPrice();
                        if (clickHandler.balance >= priceValue) {
                            Context dialogContext = rewardListFragment.requireContext();
                            RewardPresenter forwarder = new RewardPresenter(rewardListFragment);
                            // The layout is inflated without a parent. Each of the three inputs is
                            // shown (0) or removed from the layout (8) according to the reward's
                            // matching visibility flag.
                            View dialogView = LayoutInflater.from(dialogContext).inflate(2131558479, null);
                            EditText playerIdInput = (EditText) dialogView.findViewById(2131362120);
                            EditText zoneIdInput = (EditText) dialogView.findViewById(2131362121);
                            EditText emailInput = (EditText) dialogView.findViewById(2131362117);
                            playerIdInput.setVisibility(playerIdVisiblity ? 0 : 8);
                            zoneIdInput.setVisibility(zoneIdVisiblity ? 0 : 8);
                            emailInput.setVisibility(emailIdVisiblity ? 0 : hidden);
                            // The title joins a label, the reward title, its price and a unit
                            // label, in the form label: title - price unit.
                            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext)
                                    .setTitle(dialogContext.getString(2131952242) + ": " + reward.getTitle() + " - "
                                    + reward.getPrice() + " " + dialogContext.getString(2131951780)).setView(dialogView);
                            String confirmLabel = dialogContext.getString(2131951802);
                            // No listener is passed for the confirm button here.
                            // RedeemDialogShowListener receives the dialog, the three inputs, the
                            // reward and the flags when the dialog is shown.
                            builder.setPositiveButton(confirmLabel, null);
                            String cancelLabel = dialogContext.getString(2131951751);
                            DismissDialogListener cancelListener = new DismissDialogListener(2);
                            builder.setNegativeButton(cancelLabel, cancelListener);
                            AlertDialog dialog = builder.create();
                            dialog.setOnDismissListener(new NoOpDismissListener());
                            dialog.setOnShowListener(new RedeemDialogShowListener(forwarder, dialogContext, playerIdInput, zoneIdInput, emailInput, reward, dialog,
                                    playerIdVisiblity, zoneIdVisiblity, emailIdVisiblity));
                            dialog.show();
                        } else {
                            Toast.makeText(context, context.getString(2131951779), 0).show();
                        }
                    } else {
                        Toast.makeText(context, context.getString(2131951779), 0).show();
                    }
                    return;
                }
        }
    }
}
