/*
 * Acts as the Mobile Ads initialization callback, and reacts to completion with an empty method
 * body.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener
{
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // The initialization status is not used.
    }
}
