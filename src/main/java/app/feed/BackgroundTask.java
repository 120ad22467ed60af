/*
 * Shows a short toast with the account_blocked string on the stored context when run. Toast needs
 * a thread with a Looper, so the task has to run on one, such as the main thread.
 */
package app.feed;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Build;
import android.content.Context;
import android.widget.Toast;

import com.tordaren.androidturbodrive.R;

/**
 * Runs one job chosen by mode.
 */
public final class BackgroundTask implements Runnable {
    public final int mode;
    public final Context context;
    public BackgroundTask(Context context, int mode)
    {
        this.mode = mode;
        this.context = context;
    }
    @Override
    public void run()
    {
        // Modes 0 and 1 take identical paths. Any other mode falls through and shows nothing.
        switch (this.mode)
        {
            case 0:
                Context context = this.context;
                Toast.makeText(context, context.getString(R.string.account_blocked), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Context appContext = this.context;
                Toast.makeText(appContext, appContext.getString(R.string.account_blocked), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
