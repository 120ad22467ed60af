/*
 * Handles the read of a user's Firestore document during a coin top-up: it takes the current
 * turbocoin balance, adds the purchased coins and merges the new total back. A successful write
 * goes on to CoinPurchaseListener with the new total, the product id and the coin count. A failed
 * write shows the coin-update failure toast of CoinErrorListener mode 1.
 */
package app.ui;

import com.tordaren.androidturbodrive.TurboCoinActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.SetOptions;

import java.util.Collections;
import java.util.HashMap;

public final class CoinBalanceListener implements OnSuccessListener {
    public final TurboCoinActivity activity;
    public final String uid;
    public final int coins;
    public final String productId;

    public CoinBalanceListener(TurboCoinActivity turboCoinActivity, String str, int i, String str2) {
        this.activity = turboCoinActivity;
        this.uid = str;
        this.coins = i;
        this.productId = str2;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) obj;
        String[] skus = TurboCoinActivity.COIN_SKUS;
        TurboCoinActivity turboCoinActivity = this.activity;
        boolean exists = documentSnapshot.exists();
        String uid = this.uid;
        long balance = 0;
        if (exists) {
            Object value = documentSnapshot.get("turbocoin");
            // A missing field or a non-numeric value counts as 0. For example, a stored 250 plus
            // 100 coins writes 350, while an absent field plus 100 writes 100.
            if (value instanceof Number) {
                balance = ((Number) value).longValue();
            }
        } else {
            // create the user document with an empty balance first
            HashMap hashMap = new HashMap();
            hashMap.put("turbocoin", 0L);
            // This creating write is not waited on; the merge write below is issued right after
            // it.
            turboCoinActivity.firestore.collection("users").document(uid).set(hashMap);
        }
        long newBalance = balance + this.coins;
        // The merge replaces only turbocoin and leaves the document's other fields untouched.
        turboCoinActivity.firestore.collection("users").document(uid).set(Collections.singletonMap("turbocoin", Long.valueOf(newBalance)), SetOptions.merge()).addOnSuccessListener(new CoinPurchaseListener(turboCoinActivity, newBalance, this.productId, this.coins)).addOnFailureListener(new CoinErrorListener(turboCoinActivity, 1));
    }
}
