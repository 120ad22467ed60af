/*
 * Handles the reply to an image upload. When the upload succeeded, it re-encodes the same image as
 * WebP, PUTs it as a thumbnail to the storage endpoint and hands that reply to ThumbnailCallback
 * together with the thumbnail's pull URL. Each of the three failure paths calls the handler's
 * showResult on the activity's UI thread: a network error, an unsuccessful status or an encode
 * error. The client, media type and file name are captured in the constructor so the second
 * request can reuse them.
 */
package app.feed;

import app.image.WebpEncoder;
import com.tordaren.androidturbodrive.Endpoints;
import app.ui.UploadCallbackHandler;
import app.upload.ThumbnailCallback;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BunnyUploadCallback implements Callback {
    public final OkHttpClient client;
    public final Context context;
    public final String cdnPath;
    public final UploadCallbackHandler handler;
    public final Uri imageUri;
    public final String fileName;
    public final MediaType mediaType;

    public BunnyUploadCallback(UploadCallbackHandler callbackHandler, Context context, Uri uri, String name, MediaType mediaType, OkHttpClient okHttpClient, String path) {
        this.handler = callbackHandler;
        this.context = context;
        this.imageUri = uri;
        this.fileName = name;
        this.mediaType = mediaType;
        this.client = okHttpClient;
        this.cdnPath = path;
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException iOException) {
        // The error is only logged under the BunnyCDN tag, and showResult receives no message. The
        // UI therefore shows the same result for a network error as for the other failure paths.
        StringBuilder sb = new StringBuilder("Image upload failed: ");
        sb.append(iOException.getMessage());
        Log.e("BunnyCDN", sb.toString());
        iOException.getMessage();
        // OkHttp calls back off the main thread; the result touches views.
        this.handler.activity.runOnUiThread(() -> {
            this.handler.showResult();
        });
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) throws IOException {
        boolean successful = response.isSuccessful();
        UploadCallbackHandler callbackHandler = this.handler;
        if (!successful) {
            // On an unsuccessful status the body text is read into the log, with a fixed text used
            // when there is no body. The thumbnail step is then skipped.
            ResponseBody responseBody = response.body();
            StringBuilder sb = new StringBuilder("Image upload error: ");
            sb.append(responseBody != null ? responseBody.string() : "Unknown error");
            Log.e("BunnyCDN", sb.toString());
            callbackHandler.activity.runOnUiThread(() -> {
                callbackHandler.showResult();
            });
            return;
        }
        // The first response is closed before the thumbnail work so its connection is released,
        // since its body isn't needed on this path.
        response.close();
        try {
            Context context = this.context;
            // Encoding reads the image again from imageUri, so the URI must still be readable when
            // this callback runs. An IOException here goes to the catch below and ends in
            // showResult.
            byte[] bytes = WebpEncoder.encode(context, this.imageUri);
            StringBuilder thumbNameBuilder = new StringBuilder("thumb_");
            thumbNameBuilder.append(this.fileName);
            final String thumbName = thumbNameBuilder.toString();
            // Example: fileName "a.jpg" gives thumbPath
            // "turbospace/postImages/avatars/thumb/thumb_a.jpg". That path is appended both to the
            // pull base, giving the URL handed on, and to the storage base, giving the URL written
            // to.
            StringBuilder thumbPathBuilder = new StringBuilder("turbospace/postImages/avatars/thumb/");
            thumbPathBuilder.append(thumbName);
            final String thumbPath = thumbPathBuilder.toString();
            final String cdnUrl = Endpoints.pullUrl + thumbPath;
            final String uploadUrl = Endpoints.storageUrl + thumbPath;
            final RequestBody body = RequestBody.create(this.mediaType, bytes);
            Request.Builder builder = new Request.Builder();
            builder.url(uploadUrl);
            builder.method("PUT", body);
            builder.addHeader("AccessKey", Endpoints.accessKey);
            builder.addHeader("Content-Type", "image/webp");
            Request request = builder.build();
            // ThumbnailCallback receives this callback, so it can reach the handler and context,
            // along with the pull URL of the stored thumbnail.
            this.client.newCall(request).enqueue(new ThumbnailCallback(this, cdnUrl));
        } catch (IOException encodeError) {
            encodeError.getMessage();
            callbackHandler.activity.runOnUiThread(() -> {
                callbackHandler.showResult();
            });
        }
    }
}
