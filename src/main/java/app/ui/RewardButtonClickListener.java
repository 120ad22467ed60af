/*
 * Click handler for the reward screen, where kind selects the action. Kind 0 disables the spin
 * button and loads the current user's document into a kind-6 result listener. Kind 1 loads the
 * same document into a kind-1 listener, and any other kind closes the activity.
 */
package app.ui;

import android.view.View;

import com.tordaren.androidturbodrive.RewardActivity;

public final class RewardButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final RewardActivity activity;
    public RewardButtonClickListener(RewardActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                RewardActivity a = this.activity;
                // The button is disabled before the lookup, so a second tap cannot start another
                // one while it is pending; nothing in this class enables it again.
                a.spinButton.setEnabled(false);
                a.firestore.collection("users")
                        .document(a.currentUser.getUid())
                        .get()
                        .addOnSuccessListener(new RewardResultListener(a, 6));
                return;

            case 1:
                RewardActivity b = this.activity;
                b.firestore.collection("users")
                        .document(b.currentUser.getUid())
                        .get()
                        .addOnSuccessListener(new RewardResultListener(b, 1));
                return;

            default:
                RewardActivity r = this.activity;
                r.finish();
        }
    }
}
