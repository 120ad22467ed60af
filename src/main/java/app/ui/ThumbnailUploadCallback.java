/*
 * Handles the OkHttp response to a thumbnail upload. On success it builds the thumbnail's public
 * URL, attaches it with this callback to a new VideoTranscodeListener as a ThumbnailUploadResult,
 * and starts transcoding the chosen video into a temp file, leaving the rest to that listener.
 * Each failure seen here, whether the request, the server reply or the output file, posts an
 * UploadErrorRunnable to the UI thread, since OkHttp calls back on a background thread.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import app.feed.VideoTranscodeListener;
import com.tordaren.androidturbodrive.Endpoints;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.resize.AtMostResizer;
import com.otaliastudios.transcoder.source.UriDataSource;
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class ThumbnailUploadCallback implements Callback {
    public final CreatePostDialog owner;
    public final String thumbnailName;
    public final long startMillis;
    public final OkHttpClient client;
    public final String key;
    public final View view;
    public final Uri uri;

    public ThumbnailUploadCallback(CreatePostDialog owner, String thumbnailName, long startMillis,
                                   OkHttpClient client, String key, View view, Uri uri) {
        this.owner = owner;
        this.thumbnailName = thumbnailName;
        this.startMillis = startMillis;
        this.client = client;
        this.key = key;
        this.view = view;
        this.uri = uri;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        Log.e("BunnyCDN", "Thumbnail upload failed: " + iOException.getMessage());
        owner.getActivity().runOnUiThread(new UploadErrorRunnable(this, 1));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // The body isn't needed on success, so the response is closed at once to release its
            // connection.
            response.close();
            // Plain concatenation with no separator: a pullUrl ending in "/" plus "t1.jpg" gives
            // that URL followed directly by "t1.jpg".
            String thumbnailUrl = Endpoints.pullUrl + thumbnailName;
            Context context = owner.getContext();
            VideoTranscodeListener listener = new VideoTranscodeListener();
            listener.context = context;
            listener.holder = new ThumbnailUploadResult(this, thumbnailUrl);

            // Buat file output untuk hasil transcode
            Uri uri = this.uri;
            if (uri != null) {
                // Output goes under the app's external files dir in outputs/; exists() is checked
                // first so an already existing directory isn't treated as a mkdirs failure.
                File outputDir = new File(context.getExternalFilesDir(null), "outputs");
                // If the directory or the temp file can't be created, UploadErrorRunnable does the UI
                // update.
                if (!outputDir.exists() && !outputDir.mkdirs()) {
                    owner.getActivity().runOnUiThread(new UploadErrorRunnable(this, 0));
                    return; // Tidak bisa buat direktori
                }
                try {
                    // createTempFile gives each transcode a unique name starting with postvideo
                    // and ending in .mp4, so repeated posts don't overwrite each other's output.
                    listener.outputFile = File.createTempFile("postvideo", ".mp4", outputDir);
                } catch (IOException e) {
                    owner.getActivity().runOnUiThread(new UploadErrorRunnable(this, 0));
                    return; // Tidak bisa buat file output
                }
                // Video is capped at 512 by AtMostResizer, at 30 fps and 800000 bit/s (800
                // kbit/s); the audio below is resampled to 32000 Hz at 96000 bit/s.
                DefaultVideoStrategy build = new DefaultVideoStrategy.Builder()
                        .addResizer(new AtMostResizer(512))
                        .frameRate(30)
                        .bitRate(800000).build();
                DefaultAudioStrategy build2 = DefaultAudioStrategy.builder()
                        .channels(-1)
                        .sampleRate(32000)
                        .bitRate(96000).build();
                listener.startTime = SystemClock.uptimeMillis();
                TranscoderOptions.Builder into = Transcoder.into(listener.outputFile.getAbsolutePath());
                into.addDataSource(new UriDataSource(context, uri)).setListener(listener).setAudioTrackStrategy(build2).setVideoTrackStrategy(build);
                // transcode() returns at once; progress and completion are reported to listener,
                // not to this method.
                into.transcode();
            }
        } else {
            // string() reads the whole error body for the log, which also closes it.
            Log.e("BunnyCDN", "Error uploading thumbnail: " + response.body().string());
            owner.getActivity().runOnUiThread(new UploadErrorRunnable(this, 0));
        }
    }
}
