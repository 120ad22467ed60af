/*
 * On tap, calls UploadDialogHelper.showUploadDialog with MainActivity, its floating button and the
 * stored user id; when the owner adapter's context is not a MainActivity, the tap does nothing.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.feed.UploadDialogHelper;

import com.tordaren.androidturbodrive.MainActivity;

public final class ProfileClickListener implements View.OnClickListener {
    public final PostAdapter owner;
    public final String userId;

    public ProfileClickListener(PostAdapter owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        Context context = owner.context;
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            String id = this.userId;
            UploadDialogHelper.showUploadDialog(activity, activity.floatingButton, id);
        }
    }
}
