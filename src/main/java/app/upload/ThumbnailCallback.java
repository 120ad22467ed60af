/*
 * Takes the OkHttp result of the avatar thumbnail upload that follows the HD upload held in
 * upload, whose handler carries the activity, the change map and the document reference. OkHttp
 * calls back on its own thread, so every result path posts its screen work with runOnUiThread.
 * Both a transport failure and a non-2xx status post handler.showResult and put nothing into the
 * map. Only a successful status adds both URLs, starts the old HD file's deletion and posts the
 * save.
 */
package app.upload;

import android.text.TextUtils;
import android.util.Log;

import app.dispatch.DispatchTask;
import app.feed.BunnyUploadCallback;
import app.feed.PostDeleter;
import app.ui.UploadCallbackHandler;

import com.tordaren.androidturbodrive.EditActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Result of the avatar thumbnail upload. On success the new HD and thumbnail URLs join the
 * profile changes, the old avatar files are removed from the CDN and the changes are saved.
 */
public final class ThumbnailCallback implements Callback {
    /**
     * Supplies the shared handler and cdnPath, which is stored below as userHdAvatarUrl.
     */
    public final BunnyUploadCallback upload;
    /**
     * Stored as userAvatarUrl next to the HD URL.
     */
    public final String thumbUrl;

    public ThumbnailCallback(BunnyUploadCallback upload, String thumbUrl) {
        this.upload = upload;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("BunnyCDN", "Thumbnail upload failed: " + e.getMessage());
        UploadCallbackHandler handler = upload.handler;
        handler.activity.runOnUiThread(handler::showResult);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is never read, so it is closed at once; the status code stays readable after
        // closing.
        response.close();
        UploadCallbackHandler handler = upload.handler;
        EditActivity activity = handler.activity;
        if (!response.isSuccessful()) {
            Log.e("BunnyCDN", "Thumbnail upload error: " + response.code());
            activity.runOnUiThread(handler::showResult);
            return;
        }
        // Both URLs go into the same map the later save writes, so they are stored in one update.
        HashMap data = handler.data;
        data.put("userHdAvatarUrl", upload.cdnPath);
        data.put("userAvatarUrl", thumbUrl);
        // Keeps the current userAvatarUrl in avatarUrl before the save replaces it.
        activity.avatarUrl = activity.userAvatarUrl;
        // A null or empty old HD URL skips the deletion.
        if (!TextUtils.isEmpty(activity.userHdAvatarUrl)) {
            PostDeleter.deleteStoredFile(activity, PostDeleter.toStorageUrl(activity.userHdAvatarUrl), new DispatchTask(handler, 13));
        }
        // The kind 1 handler gets the same map and reference, so the save sees the URLs added
        // above.
        UploadCallbackHandler save = new UploadCallbackHandler(activity, data, handler.reference, 1);
        activity.runOnUiThread(save::showResult);
    }
}
