/*
 * Continues a profile edit once the profile document has been fetched. It compares the entered
 * name and bio with the activity's stored values and checks whether a new avatar or cover image
 * was picked. With no changes the activity just finishes. Otherwise it collects the changed text
 * fields and either saves them through EditActivity.saveProfileUpdates, or first uploads the
 * avatar as WebP over an HTTP PUT and lets the upload callback continue. A failed fetch or a
 * missing document shows an error toast and hides the progress view.
 */
package app.ui;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.TaskCompletionSource;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.feed.BunnyUploadCallback;
import app.image.WebpEncoder;

import com.tordaren.androidturbodrive.EditActivity;
import com.tordaren.androidturbodrive.Endpoints;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class ProfileSaveListener implements OnCompleteListener
{
    /**
     * Only kind 0 has a case; any other kind makes onComplete do nothing.
     */
    public final int kind;
    public final Object owner;
    /**
     * For kind 0, name is the entered user name, payload the entered bio and extra the
     * DocumentReference to update.
     */
    public final Object name;
    public final Object payload;
    public final Object extra;

    public ProfileSaveListener(Object owner, Object name, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.name = name;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onComplete(Task task) {

        switch (this.kind) {
            case 0 -> {
                EditActivity activity = (EditActivity) this.owner;
                // The task result is expected to be a DocumentSnapshot of the profile document.
                if (task.isSuccessful() && task.getResult() != null) {
                    DocumentSnapshot snapshot = (DocumentSnapshot) task.getResult();
                    if (!snapshot.exists()) {
                        Toast.makeText(activity, activity.getString(2131952220), Toast.LENGTH_SHORT).show();
                        activity.progressView.setVisibility(View.GONE);
                    } else {
                        String updateName = (String) this.name;
                        String updateBio = (String) this.payload;
                        // Both strings are cast and compared directly, so they must be non-null. A
                        // picked avatar or cover Uri counts as a change on its own.
                        boolean nameChanged = !updateName.equals(activity.userName);
                        boolean bioChanged = !updateBio.equals(activity.userBio);
                        boolean avatarChanged = activity.avatarUri != null;
                        boolean coverChanged = activity.coverUri != null;
                        if (!nameChanged && !bioChanged && !avatarChanged && !coverChanged) {
                            activity.finish();
                        } else {
                            HashMap<String, Object> finalUpdates = new HashMap<>();
                            if (nameChanged) {
                                finalUpdates.put("userName", updateName);
                                // A lowercase copy is written next to the name, so "MyName" also
                                // stores "myname".
                                finalUpdates.put("userNameLower", updateName.toLowerCase());
                            }
                            if (bioChanged) {
                                finalUpdates.put("userBio", updateBio);
                            }

                            DocumentReference docRef = (DocumentReference) this.extra;

                            // A changed cover alone does not start an upload here. Without a new
                            // avatar, the collected fields are saved directly, even when they are
                            // empty.
                            if (avatarChanged) {
                                Uri avatarUri = activity.avatarUri;
                                UploadCallbackHandler updateTask = new UploadCallbackHandler(activity, finalUpdates, docRef, 0);
                                if (avatarUri == null) {
                                    updateTask.showResult();
                                } else {
                                    // Upload the avatar as WebP to the storage zone, then continue in the callback
                                    try {
                                        byte[] imageBytes = WebpEncoder.toWebpBytes(activity, avatarUri);
                                        // The current time in milliseconds names the file, so
                                        // 123456789 gives avatars/123456789.webp. The file is
                                        // uploaded to storageUrl plus that path and later read
                                        // from pullUrl plus the same path.
                                        String fileName = System.currentTimeMillis() + ".webp";
                                        String storagePath = "turbospace/postImages/avatars/" + fileName;
                                        String publicUrl = Endpoints.pullUrl + storagePath;
                                        String uploadUrl = Endpoints.storageUrl + storagePath;
                                        // A new client is built for each save. The PUT is
                                        // authenticated by the AccessKey header and carries the
                                        // encoded bytes as image/webp.
                                        OkHttpClient client = new OkHttpClient();
                                        MediaType mediaType = MediaType.get("image/webp");
                                        RequestBody body = RequestBody.create(mediaType, imageBytes);
                                        Request.Builder builder = new Request.Builder();
                                        builder.url(uploadUrl);
                                        builder.method("PUT", body);
                                        builder.addHeader("AccessKey", Endpoints.accessKey);
                                        builder.addHeader("Content-Type", "image/webp");
                                        // enqueue returns at once and runs the call on OkHttp's
                                        // threads. BunnyUploadCallback receives the result,
                                        // together with the update task and the public URL, to
                                        // finish saving.
                                        client.newCall(builder.build())
                                                .enqueue(new BunnyUploadCallback(updateTask, activity, avatarUri, fileName, mediaType, client, publicUrl));
                                    } catch (IOException e) {
                                        // If WebP encoding fails, nothing is saved and the
                                        // user is told so.
                                        e.getMessage();
                                        updateTask.showResult();
                                    }
                                }
                            } else {
                                // No upload is needed, so the collected name and bio changes are
                                // saved right away.
                                activity.saveProfileUpdates(docRef, finalUpdates);
                            }
                        }
                    }
                } else {
                    // Reached when the fetch fails or returns no result.
                    Toast.makeText(activity, activity.getString(2131952220), Toast.LENGTH_SHORT).show();
                    activity.progressView.setVisibility(View.GONE);
                }
            }

        }
    }
}
