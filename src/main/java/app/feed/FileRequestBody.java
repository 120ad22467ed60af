/*
 * OkHttp request body that streams a file as video/mp4 in 2,048-byte chunks and reports upload
 * progress. After each chunk is written to the sink, it posts a MemoryProgressRunnable with the
 * percentage sent so far to the main thread. The content length is the file's size.
 */
package app.feed;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.CallbackDispatcher;
import okio.BufferedSink;
import app.progress.MemoryProgressRunnable;

import java.io.File;
import java.io.FileInputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class FileRequestBody extends RequestBody {
    public final File file;
    public final String mimeType = "video/mp4";
    public final CallbackDispatcher progressCallback;

    public FileRequestBody(File file, CallbackDispatcher callbackDispatcher) {
        this.file = file;
        this.progressCallback = callbackDispatcher;
    }

    @Override // okhttp3.RequestBody
    public final long contentLength() {
        // This matches the byte count writeTo sends, as long as the file doesn't change between
        // the two calls.
        return this.file.length();
    }

    @Override // okhttp3.RequestBody
    public final MediaType contentType() {
        return MediaType.get(this.mimeType);
    }

    @Override // okhttp3.RequestBody
    public final void writeTo(BufferedSink bufferedSink) {
        File file = this.file;
        long length = file.length();
        byte[] buffer = new byte[2048];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                // writeTo runs on OkHttp's thread, so progress is posted to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                long written = 0;
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read != -1) {
                        written += read;
                        bufferedSink.write(buffer, 0, read);
                        // Multiplying before dividing keeps integer precision. For a 10,240-byte
                        // file the first chunk gives 2048 * 100 / 10240 = 20, while dividing first
                        // would give 0.
                        int percent = (int) ((written * 100) / length);
                        handler.post(new MemoryProgressRunnable(percent, 8, this));
                    } else {
                        fileInputStream.close();
                        return;
                    }
                }
            } catch (Throwable th) {
                // The stream is closed on both the normal and the failing path, and the error is
                // then rethrown.
                fileInputStream.close();
                throw th;
            }
        } catch (Throwable failure) {
            throw sneakyThrow(failure);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
