package app.dispatch;

import android.net.Uri;
import android.util.Log;

import app.ui.DispatchRunnable;
import com.tordaren.androidturbodrive.Endpoints;
import app.ui.ErrorToastRunnable;
import app.ui.ThumbnailUploadCallback;
import app.ui.ThumbnailUploadResult;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Kind 13: what the composer's game list needs when a game is picked (owner = CreatePostDialog,
 * layout = selected-game row, label = its name). Kind 14: result of the transcoded video upload
 * (payload = ThumbnailUploadResult, layout = temporary video file, label = CDN path); on success
 * the post is created with the video and thumbnail URLs.
 */
public final class ResultCallback implements Callback {
    public final Object owner;
    public final Object payload;
    public final Object layout;
    public final Object label;

    public ResultCallback(int kind, Object owner, Object layout, Object label, boolean unused) {
        this.owner = owner;
        this.payload = owner;
        this.layout = layout;
        this.label = label;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("BunnyCDN", "Video upload failed: " + e.getMessage());
        ((ThumbnailUploadResult) payload).owner.owner.requireActivity().runOnUiThread(new ErrorToastRunnable(this, 0));
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
        ThumbnailUploadResult result = (ThumbnailUploadResult) payload;
        ThumbnailUploadCallback callback = result.owner;
        new File(((Uri) layout).getPath()).delete();
        if (!response.isSuccessful()) {
            Log.e("BunnyCDN", "Video upload error: " + response.code());
            callback.owner.requireActivity().runOnUiThread(new ErrorToastRunnable(this, 1));
            return;
        }
        String videoUrl = Endpoints.pullUrl + label;
        callback.owner.requireActivity().runOnUiThread(new DispatchRunnable(this, callback.key, videoUrl, result.url, callback.view, 0));
    }
}
