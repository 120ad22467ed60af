/*
 * Listens to a video transcode and drives the post-creation dialog. It shows transcode progress as
 * a percentage, and when the transcode finishes with code 0 it PUTs the output MP4 to the storage
 * endpoint with a progress-reporting FileRequestBody. Cancellation and any non-zero completion
 * code post UploadErrorTask with code 1 to the UI thread, and failure posts it with code 0. All
 * fields are public and must be set before transcoding starts. With a null holder, every callback
 * does nothing beyond the completion log.
 */
package app.feed;

import app.dispatch.CallbackDispatcher;
import app.dispatch.ResultCallback;
import com.tordaren.androidturbodrive.Endpoints;
import app.text.StringFormatter;
import app.ui.CreatePostDialog;
import app.ui.ThumbnailUploadCallback;
import app.ui.ThumbnailUploadResult;
import app.ui.UploadErrorTask;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.tordaren.androidturbodrive.R;
import com.otaliastudios.transcoder.TranscoderListener;

import java.io.File;

import okhttp3.Request;

public final class VideoTranscodeListener implements TranscoderListener {
    public File outputFile;
    /**
     * Uptime in milliseconds at transcode start. The completion log subtracts it from
     * SystemClock.uptimeMillis to report the duration.
     */
    public long startTime;
    public Context context;
    public ThumbnailUploadResult holder;

    @Override // com.otaliastudios.transcoder.TranscoderListener
    public final void onTranscodeCanceled() {
        ThumbnailUploadResult result = this.holder;
        if (result != null) {
            result.owner.owner.getActivity().runOnUiThread(new UploadErrorTask(result, 1));
        }
    }

    @Override // com.otaliastudios.transcoder.TranscoderListener
    public final void onTranscodeCompleted(int i) {
        if (i == 0) {
            // Example: a start at uptime 50,000 and a finish at 53,200 log 3,200 ms.
            long uptimeMillis = SystemClock.uptimeMillis() - this.startTime;
            Log.d("transcodeHeleper", StringFormatter.builderOf(uptimeMillis, "Transcoding completed in ", "ms. Output file: ").append(this.outputFile).toString());
            final Uri fromFile = Uri.fromFile(this.outputFile);
            final ThumbnailUploadResult result = this.holder;
            if (result != null) {
                final ThumbnailUploadCallback callback = result.owner;
                CreatePostDialog postDialog = callback.owner;
                postDialog.statusText.setText(postDialog.getString(R.string.uploading_video_to_cdn));
                // The remote path is built under turbospace/postVideos/ from the callback's
                // startMillis and the .mp4 suffix. The same path is passed on to ResultCallback.
                final String path = StringFormatter.appendToString(new StringBuilder("turbospace/postVideos/"), callback.startMillis, ".mp4");
                final String uploadUrl = StringFormatter.concat(Endpoints.storageUrl, path);
                // Uri.fromFile followed by getPath gives back the output file's path. The
                // dispatcher receives each percentage that FileRequestBody posts.
                FileRequestBody body = new FileRequestBody(new File(fromFile.getPath()), new CallbackDispatcher(result, 4));
                Request.Builder builder = new Request.Builder();
                builder.url(uploadUrl);
                builder.method("PUT", body);
                builder.addHeader("AccessKey", Endpoints.accessKey);
                builder.addHeader("Content-Type", "video/mp4");
                final Request request = builder.build();
                // The result, file URI and remote path go to ResultCallback, so the next step
                // knows where the video was stored.
                callback.client.newCall(request).enqueue(new ResultCallback(14, result, fromFile, path, false));
                return;
            }
            return;
        }
        // Any completion code other than 0 takes the same error route as cancellation.
        ThumbnailUploadResult uploadResult = this.holder;
        if (uploadResult != null) {
            uploadResult.owner.owner.getActivity().runOnUiThread(new UploadErrorTask(uploadResult, 1));
        }
    }

    @Override // com.otaliastudios.transcoder.TranscoderListener
    public final void onTranscodeFailed(Throwable error) {
        ThumbnailUploadResult result = this.holder;
        if (result != null) {
            result.owner.owner.getActivity().runOnUiThread(new UploadErrorTask(result, 0));
        }
    }

    @Override // com.otaliastudios.transcoder.TranscoderListener
    public final void onTranscodeProgress(double progress) {
        ThumbnailUploadResult result = this.holder;
        if (result != null) {
            ThumbnailUploadCallback callback = result.owner;
            StringBuilder sb = new StringBuilder("Transcode Video ");
            // Progress arrives as a fraction: 0.437 becomes 43 by truncation and is shown as
            // "Transcode Video 43%".
            sb.append((int) (progress * 100.0d));
            sb.append("%");
            callback.owner.statusText.setText(sb.toString());
        }
    }
}
