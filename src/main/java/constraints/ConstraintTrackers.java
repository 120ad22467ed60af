/*
 * Receives the outcome of an OkHttp upload and also offers a rate check read from shared
 * preferences. Its fields are declared as Object and each method casts them to the type it needs,
 * so whoever fills them must store matching objects. Both callbacks hand their results to the
 * owning dialog's activity with runOnUiThread, because OkHttp invokes them off the main thread.
 */
package constraints;

import app.dispatch.ResultCallback;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import app.dispatch.DispatchTask;
import com.tordaren.androidturbodrive.Endpoints;

import app.ui.CreatePostDialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.dispatch.LoadCallback;
import app.util.DelayedViewTask;
import app.upload.UploadResultTask;

public final class ConstraintTrackers implements Callback {
    public Object executor;

    public Object secondary;
    public Object primary;
    public Object handler;

    public ConstraintTrackers(Context owner, LoadCallback resultCallback) {
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
        this.primary = owner;
        this.secondary = resultCallback;
        this.executor = Executors.newSingleThreadExecutor();
   }

    /**
     * Limited means more than 10 recorded watches with the last under 10 seconds ago: count 11
     * with 4000 ms elapsed returns true, while count 10, or 12000 ms elapsed, returns false.
     * Missing keys read as 0, which never limits.
     */
    public boolean isRateLimited() {
        SharedPreferences prefs = (SharedPreferences) this.primary;
        int count = prefs.getInt("watch_count", 0);
        long lastTime = prefs.getLong("last_watch_timestamp", 0L);
        long current = System.currentTimeMillis();
        return count > 10 && current - lastTime < 10000;
   }

    @Override
    public void onFailure(Call httpCall, IOException exception) {
        Log.e("BunnyCDN", "Upload failed: " + exception.getMessage());
        Object target = this.handler;
        CreatePostDialog postDialog = (CreatePostDialog) target;
        Activity owner = postDialog.getActivity();
        // The view held in primary goes to the task run on the UI thread, after the failure
        // message is logged.
        owner.runOnUiThread(new DelayedViewTask(5, this, (View) this.primary));
    }

    @Override
    public void onResponse(Call httpCall, Response response) throws IOException {
        boolean success = response.isSuccessful();
        CreatePostDialog dialog = (CreatePostDialog) this.handler;
        if (success) {
            // The response is closed right away, since the public URL is formed from
            // Endpoints.pullUrl and the name stored in secondary alone.
            response.close();
            String imageUrl = Endpoints.pullUrl + ((String) this.secondary);
            Log.d("BunnyCDN", "Upload successful, image URL: " + imageUrl);
            UploadResultTask resultTask = new UploadResultTask(2, (String) this.executor, this, imageUrl, (View) this.primary);
            CreatePostDialog resultDialog = dialog;
            resultDialog.getActivity().runOnUiThread(resultTask);
       } else {
            // The error body is read as text for the log before the error task is posted.
            String errorBody = response.body().string();
            Log.e("BunnyCDN", "Error Response: " + errorBody);
            CreatePostDialog errorDialog = dialog;
            errorDialog.getActivity().runOnUiThread(new DispatchTask(this, 12));
       }
   }

    /**
     * Leaves every field null, so the fields a method casts must be assigned before that method is
     * called.
     */
    public ConstraintTrackers() {}
}
