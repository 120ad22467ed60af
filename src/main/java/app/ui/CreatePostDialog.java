/*
 * Full-screen dialog for writing a post with optional media and a game tag. onViewCreated binds
 * the views, picks a country code, fills the horizontal game list and wires the media, post and
 * close buttons. uploadVideoThumbnail takes a video frame, PUTs it as WebP to the storage endpoint
 * and continues in ThumbnailUploadCallback. createPost writes a document to the Firestore posts
 * collection and continues in MultiStepSuccessListener. onDismiss always reports the postCreated
 * flag to the parent under the postResult key.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.adapter.AppClickAdapter;
import billing.BillingConnectionListener;
import app.coordinator.TaggedWrapper;
import com.tordaren.androidturbodrive.Endpoints;
import app.dispatch.ResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import app.text.StringFormatter;
import app.state.AppState;

public class CreatePostDialog extends DialogFragment {
    public ImageView thumbnailView;
    public VideoView videoView;
    public TextInputEditText postInput;
    public MaterialButton postButton;
    public RelativeLayout progressLayout;
    public TextView statusText;
    public Uri videoUri;
    /**
     * Replaced in onViewCreated by the list from AppState, which is the list the adapter then
     * holds.
     */
    public ArrayList gameList = new ArrayList();
    public RecyclerView gameRecycler;
    /**
     * Empty until a game is picked; createPost stores whatever value it holds, so an untagged post
     * carries this empty string.
     */
    public String gameTag = "";
    public String mediaType;
    /**
     * Starts false, so a dialog closed without posting reports false to the parent.
     */
    public boolean postCreated = false;
    /**
     * Null until onViewCreated sets it; each post stores the value present at creation time.
     */
    public String countryCode = null;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created; results go to a TaggedWrapper with code 16.
     */
    public final ActivityResultLauncher imagePickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new TaggedWrapper(this, 16));

    /**
     * Plays anim_dialog_exit on the given view and hands the animation's events to a
     * DialogDismissListener with code 14.
     */
    public final void playEntryAnimation(View v) {
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), com.tordaren.androidturbodrive.R.anim.anim_dialog_exit);
        v.startAnimation(animation);
        animation.setAnimationListener(new DialogDismissListener(this, 14));
    }

    /**
     * Writes one post document. The post type depends on which URL is present, checked in order: a
     * non-empty videoUrl gives 1, else a non-empty image url gives 2, else 3. Example: empty
     * videoUrl with an image url gives 2; with both set, the result is 1. A signed-in user is
     * required, since getCurrentUser() is dereferenced without a check.
     */
    public final void createPost(final String postText, String url, final String videoUrl, final String videoThumbnailUrl, final View view) {
        this.statusText.setText(this.getString(2131952440));
        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        final HashMap post = new HashMap();
        int postType;
        if (videoUrl != null && !videoUrl.isEmpty()) {
            postType = 1;
        } else if (url != null && !url.isEmpty()) {
            postType = 2;
        } else {
            postType = 3;
        }
        post.put("postType", postType);
        post.put("userId", uid);
        post.put("postText", postText);
        post.put("postImageUrl", url);
        post.put("postVideoUrl", videoUrl);
        post.put("postThumbVideoUrl", videoThumbnailUrl);
        // The server fills in the time, so post order does not depend on the device clock.
        post.put("timestamp", FieldValue.serverTimestamp());
        post.put("gameTag", this.gameTag);
        post.put("countryCode", this.countryCode);
        // On success, MultiStepSuccessListener receives the map, the Firestore instance, the user
        // id and the view; on failure, UploadFailureListener is called.
        firestore.collection("posts").add(post).addOnSuccessListener(new MultiStepSuccessListener((Object) this, (Object) post, (Object) firestore, (Serializable) uid, (Object) view, 0)).addOnFailureListener(new UploadFailureListener(this, 0));
    }

    // Grabs the frame at one second into the video and uploads it as a WebP thumbnail.
    public final void uploadVideoThumbnail(String videoTitle, Uri videoUri, final View mainView) {
        // Each failure path below hides the progress layout and re-enables the post button, so the
        // user can try again.
        if (videoUri == null) {
            Toast.makeText(this.getContext(), this.getString(2131952169), 0).show();
            this.progressLayout.setVisibility(8);
            this.postButton.setEnabled(true);
            return;
        }
        // One timestamp names the thumbnail file and is also passed to the upload callback.
        // Example: millis 12345 gives turbospace/postVideos/videoThumbnails/12345.webp.
        final long currentTimeMillis = System.currentTimeMillis();
        Bitmap thumbnailBitmap;
        try {
            this.statusText.setText(this.getString(2131952002));
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this.getContext(), videoUri);
            // Returns null when no frame can be found at that position; that case is handled below
            // the same way as an exception.
            thumbnailBitmap = retriever.getFrameAtTime(1000000L);
            retriever.release();
        } catch (Exception ex) {
            Toast.makeText(this.getContext(), this.getString(2131952462), 0).show();
            this.progressLayout.setVisibility(8);
            this.postButton.setEnabled(true);
            return;
        }
        if (thumbnailBitmap == null) {
            Toast.makeText(this.getContext(), this.getString(2131952462), 0).show();
            this.progressLayout.setVisibility(8);
            this.postButton.setEnabled(true);
            return;
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // WebP at quality 70 keeps the thumbnail upload small.
        thumbnailBitmap.compress(Bitmap.CompressFormat.WEBP, 70, out);
        final byte[] imageBytes = out.toByteArray();
        final String fileName = "turbospace/postVideos/videoThumbnails/" + currentTimeMillis + ".webp";
        final String url = StringFormatter.concat(Endpoints.storageUrl, fileName);
        final OkHttpClient client = new OkHttpClient();
        final RequestBody requestBody = RequestBody.create(MediaType.get("image/webp"), imageBytes);
        final Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("PUT", requestBody);
        builder.addHeader("AccessKey", Endpoints.accessKey);
        builder.addHeader("Content-Type", "image/webp");
        // OkHttp runs the request off the main thread and calls ThumbnailUploadCallback on a
        // background thread, so view updates there need the main thread.
        client.newCall(builder.build()).enqueue(new ThumbnailUploadCallback(this, fileName, currentTimeMillis, client, videoTitle, mainView, videoUri));
    }

    /**
     * A dialog window accepts feature requests only before content is added, so the request comes
     * before inflating.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (this.getDialog() != null) {
            this.getDialog().requestWindowFeature(1);
        }
        return inflater.inflate(2131558474, container, false);
    }

    /**
     * The result is sent on every dismissal, so the parent always learns whether a post was made.
     */
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        final Bundle result = new Bundle();
        result.putBoolean("postCreated", this.postCreated);
        this.getParentFragmentManager().setFragmentResult("postResult", result);
    }

    /**
     * Not cancelable, so back presses and outside touches leave it open. The window takes 90% of
     * the screen each way (a 1080 by 2400 pixel screen gives 972 by 2160) on a transparent
     * background, so the layout's own shape shows.
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.setCancelable(false);
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            final Window window = this.getDialog().getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(4098);
                window.setLayout((int)(this.getResources().getDisplayMetrics().widthPixels * 0.9), (int)(this.getResources().getDisplayMetrics().heightPixels * 0.9));
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.startAnimation(AnimationUtils.loadAnimation(this.getContext(), com.tordaren.androidturbodrive.R.anim.zoom_in));
        final ImageView closeButton = (ImageView)view.findViewById(2131361935);
        this.postButton = (MaterialButton)view.findViewById(2131361983);
        this.postInput = (TextInputEditText)view.findViewById(2131362119);
        this.videoView = (VideoView)view.findViewById(2131362906);
        this.thumbnailView = (ImageView)view.findViewById(2131362253);
        this.progressLayout = (RelativeLayout)view.findViewById(2131362659);
        this.statusText = (TextView)view.findViewById(2131362830);
        final Context requireContext = this.requireContext();
        // Prefer the SIM country; fall back to the default locale.
        String detectedCountry;
        // The labeled block lets a usable SIM country break out before the locale fallback; any
        // other path, including a caught exception, falls through to it. Example: SIM ISO "se"
        // becomes "SE".
        detect: {
            try {
                final TelephonyManager telephonyManager = (TelephonyManager)requireContext.getSystemService("phone");
                if (telephonyManager != null) {
                    final String simCountryIso = telephonyManager.getSimCountryIso();
                    if (simCountryIso == null || simCountryIso.isEmpty()) {
                        Log.w("CountryHelper", "SIM country ISO is null or empty");
                    }
                    else {
                        detectedCountry = simCountryIso.toUpperCase(Locale.ROOT);
                        Log.d("CountryHelper", "Country detected from SIM: " + detectedCountry);
                        break detect;
                    }
                }
                else {
                    Log.w("CountryHelper", "TelephonyManager is null");
                }
            }
            catch (Exception ex) {
                Log.e("CountryHelper", "Error getting country from SIM: " + ex.getMessage());
            }
            // A locale with only a language has no country, so this value can be empty and is
            // stored as is.
            detectedCountry = Locale.getDefault().getCountry().toUpperCase(Locale.ROOT);
            Log.d("CountryHelper", "Country detected from Locale: " + detectedCountry);
        }
        this.countryCode = detectedCountry;
        this.thumbnailView.setOnClickListener(new MediaPickClickListener(this, 0));
        this.videoView.setOnClickListener(new MediaPickClickListener(this, 1));
        this.gameRecycler = (RecyclerView)view.findViewById(2131362206);
        final Context context = this.getContext();
        // Horizontal, not reversed.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, 0, false);
        this.gameRecycler.setLayoutManager(layoutManager);
        this.gameList = AppState.getGameList(this.requireContext());
        final RelativeLayout tagLayout = (RelativeLayout)view.findViewById(2131362797);
        final TextView tagLabel = (TextView)view.findViewById(2131362824);
        final Context adapterContext = this.requireContext();
        final ArrayList gameList = this.gameList;
        final ResultCallback resultCallback = new ResultCallback(13, this, tagLayout, tagLabel, false);
        final AppClickAdapter appClickAdapter = new AppClickAdapter(adapterContext, gameList, resultCallback);
        this.gameRecycler.setAdapter(appClickAdapter);
        final Context prefsContext = this.requireActivity();
        // DailyPostPrefs is read before the post button's listener receives this object, so the
        // click handler starts from the stored values.
        final BillingConnectionListener billingConnectionListener = new BillingConnectionListener(23);
        billingConnectionListener.prefs = prefsContext.getSharedPreferences("DailyPostPrefs", 0);
        billingConnectionListener.load();
        this.postButton.setOnClickListener(new ButtonClickListener(this, view, 1, billingConnectionListener));
        // The close button gets a CardClickListener with code 15 and the root view.
        closeButton.setOnClickListener(new CardClickListener(15, this, view));
    }
}
