package app.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Result of a CDN DELETE: logged, then the next step runs whatever the outcome, so a file that
 * is already gone does not keep the post document alive.
 */
public final class HttpCallback implements Callback {
    public final Runnable next;

    public HttpCallback(Runnable next) {
        this.next = next;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("PostDeletionHelper", "Delete failed: " + e.getMessage());
        next.run();
    }

    @Override
    public void onResponse(Call call, Response response) {
        Log.d("PostDeletionHelper", "Delete response: " + response.code());
        response.close();
        next.run();
    }
}
