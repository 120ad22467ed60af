/*
 * Handles failed Play Services tasks for several screens through one OnFailureListener, switching
 * on kind to decide how first and second are cast.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tordaren.androidturbodrive.InstalledAppActivity;
import com.github.nobobutton.NoboButton;
import com.google.android.gms.tasks.OnFailureListener;

import app.adapter.PostAdapter;
import app.adapter.PostViewHolder;

public final class FailureHandler implements OnFailureListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public FailureHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onFailure(Exception e) {
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                {
                    // action.target must be a CommentDialog, and it supplies the message string;
                    // the toast uses the context of the View in second.
                    ClickAction action = (ClickAction) first;
                    action.getClass();
                    e.printStackTrace();
                    Toast.makeText(((View) second).getContext(), ((CommentDialog) action.target).getString(2131951783), 0).show();
                    return;
                }
            case 1:
                {
                    // On failure, the layout in second is hidden and the activity is closed.
                    Activity activity = (InstalledAppActivity) first;
                    activity.getClass();
                    ((RelativeLayout) second).setVisibility(8);
                    activity.finish();
                    return;
                }
            case 2:
                {
                    PostAdapter adapter = (PostAdapter) first;
                    adapter.getClass();
                    Log.e("loadUserInfo", "Gagal memuat data pengguna", e);
                    // The avatar click listener is cleared, and the post is bound with no user
                    // data and a fallback string, so the row still renders.
                    PostViewHolder holder = (PostViewHolder) second;
                    holder.avatar.setOnClickListener(null);
                    holder.bindPost(null, adapter.context.getString(2131952445));
                    return;
                }
            // Both buttons are made clickable again after the failed task.
            case 3:
                ((NoboButton) first).setClickable(true);
                ((NoboButton) second).setClickable(true);
                return;
            // Kind 4, used by the follow path in ButtonClickListener, and any unknown kind end
            // here: a toast on the activity in first and updateState(false) on the controller in
            // second.
            default:
                Toast.makeText((FragmentActivity) first, "Error accessing your data", 0).show();
                ((ButtonStateController) second).updateState(false);
                return;
        }
    }
}
