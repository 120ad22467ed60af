/*
 * Click handler for EditActivity that closes the screen. Mode 0 signs the user out of Firebase
 * first, and any other mode only finishes the activity.
 */
package app.ui;

import android.view.View;

import com.tordaren.androidturbodrive.EditActivity;
import com.google.firebase.auth.FirebaseAuth;

public final class ExitClickListener implements View.OnClickListener {
    public final int mode;
    public final EditActivity activity;

    public ExitClickListener(EditActivity editActivity, int i) {
        this.mode = i;
        this.activity = editActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                EditActivity editActivity = this.activity;
                // The sign-out is done before finish, so the auth state is already cleared when
                // the previous screen comes back.
                FirebaseAuth.getInstance().signOut();
                editActivity.finish();
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
