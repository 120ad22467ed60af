/*
 * Runs one panel action per tap against the PostViewHolder it was built for, with the action fixed
 * at construction by mode. Showing a panel requires a signed-in Firebase user; hiding one never
 * does.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tordaren.androidturbodrive.R;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Shows or hides a post's delete and report panels. Modes 0 and 1 show the delete or report panel
 * for signed-in users. Mode 2 hides the delete panel, and any other mode hides the report panel.
 */
public final class PanelToggleListener implements View.OnClickListener {
    public final int mode;
    public final PostViewHolder holder;

    public PanelToggleListener(PostViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Case labels match by value, so listing default first changes nothing; every branch ends
        // in break, so case 1 never falls into case 2.
        switch (this.mode) {
            default:
                this.holder.reportPanel.setVisibility(View.GONE);
                break;
            case 1:
                PostViewHolder viewHolder = this.holder;
                viewHolder.getClass();
                FirebaseAuth auth = FirebaseAuth.getInstance();
                // With no signed-in user the panel stays as it is, and a toast on the owner
                // adapter's context asks the user to log in.
                if (auth.getCurrentUser() == null) {
                    Context context = viewHolder.owner.context;
                    Toast.makeText(context, context.getString(R.string.please_log_in), Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // Only the report panel changes here; a delete panel that is already open
                    // stays visible beside it.
                    viewHolder.reportPanel.setVisibility(View.VISIBLE);
                    break;
                }
            case 2:
                this.holder.deletePanel.setVisibility(View.GONE);
                break;
            case 0:
                PostViewHolder panelHolder = this.holder;
                panelHolder.getClass();
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                if (firebaseAuth.getCurrentUser() == null) {
                    Context context = panelHolder.owner.context;
                    Toast.makeText(context, context.getString(R.string.please_log_in), Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    panelHolder.deletePanel.setVisibility(View.VISIBLE);
                    break;
                }
        }
    }
}
