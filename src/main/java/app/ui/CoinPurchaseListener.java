/*
 * Runs after the new coin total has been written to Firestore. It mirrors the total into local
 * preferences, refreshes the balance label, records the purchase as a new document in
 * TurboCoinPurchases and confirms with a toast.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.tordaren.androidturbodrive.TurboCoinActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;

public final class CoinPurchaseListener implements OnSuccessListener {
    public final TurboCoinActivity activity;
    public final int coinsAdded;
    public final String productId;
    public final long totalCoins;

    public CoinPurchaseListener(TurboCoinActivity turboCoinActivity, long j, String str, int i) {
        this.activity = turboCoinActivity;
        this.totalCoins = j;
        this.productId = str;
        this.coinsAdded = i;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        TurboCoinActivity turboCoinActivity = this.activity;
        SharedPreferences.Editor editor = turboCoinActivity.prefs.edit();
        // The long total is narrowed to int for storage. apply writes to disk asynchronously, but
        // the in-memory preferences return the new value at once.
        editor.putInt("coins", (int) this.totalCoins).apply();
        // The label is read back from preferences rather than from totalCoins, so it shows the
        // stored int value.
        int coins = turboCoinActivity.prefs.getInt("coins", 0);
        turboCoinActivity.coinsText.setText("Koin Anda: " + coins);
        HashMap hashMap = new HashMap();
        hashMap.put("productId", this.productId);
        hashMap.put("coinsAdded", Integer.valueOf(this.coinsAdded));
        hashMap.put("timestamp", Long.valueOf(System.currentTimeMillis()));
        hashMap.put("totalCoinsNow", Long.valueOf(this.totalCoins));
        // No listener is attached to this add, so the toast below appears whether or not the
        // record is saved.
        turboCoinActivity.firestore.collection("TurboCoinPurchases").add(hashMap);
        Toast.makeText(turboCoinActivity, "Berhasil menambahkan " + this.coinsAdded + " koin!", 0).show();
    }
}
