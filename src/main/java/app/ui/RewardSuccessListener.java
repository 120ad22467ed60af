/*
 * Updates the reward screen after a successful Firestore write, and kind chooses what is shown.
 * Kind 0 toasts the points gained and reloads the spins. Kind 1 toasts, shows points plus
 * spinLimit as the status and refreshes the profile. Any other kind shows the points and the
 * activity's availableSpins.
 */
package app.ui;

import android.widget.Toast;

import com.tordaren.androidturbodrive.RewardActivity;
import com.google.android.gms.tasks.OnSuccessListener;

public final class RewardSuccessListener implements OnSuccessListener {
    public final int kind;
    public final RewardActivity activity;
    public final int points;

    public RewardSuccessListener(RewardActivity activity, int points, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.points = points;
    }

    @Override
    public final void onSuccess(Object o) {
        int points = this.points;
        RewardActivity a = this.activity;
        int kind = this.kind;
        Void aVoid = (Void) o;
        switch (kind) {
            case 0:
                Toast.makeText(a, "🎉 +" + points + a.getString(2131951780), Toast.LENGTH_SHORT).show();
                a.loadUserSpins();
                break;
            case 1:
                Toast.makeText(a, a.getString(2131952458), Toast.LENGTH_SHORT).show();
                // The ints are added before conversion to text; for example, points 40 with
                // spinLimit 5 shows 45, not 405.
                a.statusText.setText(String.valueOf(points + a.spinLimit));
                a.showRewardText("🎉 " + a.spinLimit + " 🎉");
                a.refreshUserProfile();
                break;
            default:
                a.statusText.setText(String.valueOf(points));
                a.showRewardText("+" + a.availableSpins);
                break;
        }
    }
}
