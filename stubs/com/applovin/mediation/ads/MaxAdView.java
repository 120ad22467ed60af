// Stand-in for AppLovin MAX (not served here; ads are not rebuilt): a banner/native ad view, a plain layout.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class MaxAdView extends FrameLayout {
    public MaxAdView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
