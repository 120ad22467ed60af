/*
 * Logs the message of every failed ad load under the AdLoader tag; other ad events keep
 * AdListener's defaults.
 */
package app.adapter;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadErrorListener extends AdListener {
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.e("AdLoader", "Ad failed: " + error.getMessage());
    }
}
