/*
 * Shows a short toast on the coin screen when a Firestore task fails, with the exception message
 * appended. Mode 0 uses the text for a failed user-data read and every other mode uses the text
 * for a failed coin update; CoinBalanceListener passes mode 1.
 */
package app.ui;

import android.widget.Toast;

import com.tordaren.androidturbodrive.TurboCoinActivity;
import com.google.android.gms.tasks.OnFailureListener;

public final class CoinErrorListener implements OnFailureListener {
    public final int mode;
    public final TurboCoinActivity activity;

    public CoinErrorListener(TurboCoinActivity turboCoinActivity, int i) {
        this.mode = i;
        this.activity = turboCoinActivity;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        TurboCoinActivity turboCoinActivity = this.activity;
        switch (this.mode) {
            case 0: {
                String[] skus = TurboCoinActivity.COIN_SKUS;
                Toast.makeText(turboCoinActivity, "Gagal mengambil data user: " + exc.getMessage(), 0).show();
                return;
            }
            // Any mode other than 0 lands here, not only 1.
            default: {
                String[] skus = TurboCoinActivity.COIN_SKUS;
                Toast.makeText(turboCoinActivity, "Gagal update koin: " + exc.getMessage(), 0).show();
                return;
            }
        }
    }
}
