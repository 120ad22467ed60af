/*
 * Edits the signed-in user's profile. onCreate binds views, wires click listeners and reads
 * users/{userId} through ProfileTaskHandler kind 0. The two launchers record the picked avatar and
 * cover URIs and preview them. A save alternates between updateDocument and saveProfileUpdates.
 * While a cover is picked and its URL is not yet in the change map, the cover is encoded as WebP
 * and uploaded with an HTTP PUT. Its public URL is then added, and the map is written. Failures go
 * to ErrorCallback kind 0.
 */
package com.tordaren.androidturbodrive;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.feed.callback.FeedSuccessListener;
import app.ui.EditActivityClickListener;
import app.ui.ErrorCallback;
import app.ui.ExitClickListener;
import app.ui.ProfileTaskHandler;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.IOException;
import java.util.HashMap;

import app.image.WebpEncoder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Edit profile: name, bio, avatar and cover of the signed-in user, and sign out.
 */
public class EditActivity extends AppCompatActivity {
    public static int initMarker;
    public static int REQUEST_CODE = 1;
    public String userId;
    public String userName;
    public String userBio;
    public String userAvatarUrl;
    public String userHdAvatarUrl;
    public String userCoverUrl;
    /** The avatar URL to delete from the CDN once a new avatar is saved. */
    public String avatarUrl;
    public TextView nameText;
    public TextView bioText;
    public EditText nameInput;
    public EditText bioInput;
    public ImageView avatarView;
    public ImageView coverView;
    public ImageView hdAvatarView;
    public ImageView previewView;
    public Uri selectedUri;
    public Uri avatarUri;
    public Uri coverUri;
    public View progressBar;
    public View progressView;
    public View loadingView;
    /**
     * registerForActivityResult must run before the activity starts, which a field initializer
     * ensures. A cancelled pick keeps the earlier URI.
     */
    public final ActivityResultLauncher profileImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            avatarUri = result.getData().getData();
            Glide.with(this).load(avatarUri).into(avatarView);
        }
    });
    /**
     * A non-null coverUri is what sends a save through the cover upload.
     */
    public final ActivityResultLauncher coverImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            coverUri = result.getData().getData();
            Glide.with(this).load(coverUri).into(coverView);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // With no signed-in user, getCurrentUser returns null and this line throws.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        nameInput = findViewById(R.id.edit_name);
        bioInput = findViewById(R.id.edit_bio);
        // Some fields are aliases: nameText and nameInput are one view, and so are bioText and
        // bioInput and previewView and avatarView.
        nameText = nameInput;
        bioText = bioInput;
        avatarView = findViewById(R.id.edit_avatar);
        coverView = findViewById(R.id.edit_cover);
        hdAvatarView = findViewById(R.id.edit_cover_blur);
        previewView = avatarView;
        progressBar = findViewById(R.id.edit_progress);
        // progressBar, progressView and loadingView all refer to one view.
        progressView = progressBar;
        loadingView = progressBar;
        // One listener class serves the avatar, the cover and the save button, told apart by kinds
        // 0, 1 and 2.
        avatarView.setOnClickListener(new EditActivityClickListener(this, 0));
        coverView.setOnClickListener(new EditActivityClickListener(this, 1));
        findViewById(R.id.edit_save).setOnClickListener(new EditActivityClickListener(this, 2));
        findViewById(R.id.edit_sign_out).setOnClickListener(new ExitClickListener(this, 0));
        findViewById(R.id.edit_back).setOnClickListener(new ExitClickListener(this, 1));
        FirebaseFirestore.getInstance().collection("users").document(userId).get()
                .addOnCompleteListener(new ProfileTaskHandler(0, this, userId));
    }

    /**
     * Writes the collected changes and closes the screen when they are stored. A picked cover
     * (also after the avatar's upload) goes through saveProfileUpdates first.
     */
    public void updateDocument(DocumentReference reference, HashMap updates) {
        // The containsKey check ends the round trip. If a cover is picked and the map holds only
        // userName, this routes to the upload. The upload adds userCoverUrl and calls back here,
        // and this time the map is written.
        if (coverUri != null && !updates.containsKey("userCoverUrl")) {
            saveProfileUpdates(reference, updates);
            return;
        }
        // update changes only the keys in the map. Firestore fails it if the document does not
        // exist.
        reference.update(updates)
                .addOnSuccessListener(new FeedSuccessListener(this, 5))
                .addOnFailureListener(new ErrorCallback(this, 0));
    }

    /**
     * Saves name/bio changes; a picked cover is first uploaded to the CDN as WebP and its public
     * URL stored as userCoverUrl.
     */
    public void saveProfileUpdates(DocumentReference reference, HashMap updates) {
        // With no cover, updateDocument writes the map directly, because its first condition is
        // false.
        if (coverUri == null) {
            updateDocument(reference, updates);
            return;
        }
        try {
            // An encoding IOException skips the request and is reported by the catch below.
            byte[] bytes = WebpEncoder.toWebpBytes(this, coverUri);
            // The path is covers/<millis>.webp under turbospace/postImages, so each save gets a
            // timestamped name.
            String storagePath = "turbospace/postImages/covers/" + System.currentTimeMillis() + ".webp";
            Request request = new Request.Builder()
                    .url(Endpoints.storageUrl + storagePath)
                    .put(RequestBody.create(MediaType.get("image/webp"), bytes))
                    .addHeader("AccessKey", Endpoints.accessKey)
                    .addHeader("Content-Type", "image/webp")
                    .build();
            // enqueue runs these callbacks on an OkHttp thread, so UI work is posted back with
            // runOnUiThread.
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(() -> new ErrorCallback(EditActivity.this, 0).onFailure(e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body is unused and closed first; the status code is still available
                    // afterwards.
                    response.close();
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an IOException and reported through the
                        // same path as a network failure.
                        onFailure(call, new IOException("Cover upload failed: " + response.code()));
                        return;
                    }
                    // The upload went to storageUrl, but the stored URL uses pullUrl. Adding
                    // userCoverUrl is what lets the next updateDocument call write instead of
                    // uploading again.
                    updates.put("userCoverUrl", Endpoints.pullUrl + storagePath);
                    runOnUiThread(() -> updateDocument(reference, updates));
                }
            });
        } catch (IOException e) {
            // This runs on the calling thread, so the error is reported without runOnUiThread.
            new ErrorCallback(this, 0).onFailure(e);
        }
    }
}
