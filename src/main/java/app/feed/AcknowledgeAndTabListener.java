/*
 * Implements two unrelated callbacks in one class: a Play Billing acknowledgement listener that
 * only logs the response code, and a TabLayoutMediator strategy that labels tabs by position.
 */
package app.feed;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tordaren.androidturbodrive.R;

/**
 * Kind 15: logs Play's answer to acknowledging a past purchase. Kind 16: names the profile
 * dialog's two tabs (profile, posts).
 */
public final class AcknowledgeAndTabListener implements AcknowledgePurchaseResponseListener, TabLayoutMediator.TabConfigurationStrategy {
    public final int kind;

    public AcknowledgeAndTabListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        Log.d("BillingManager", "Past purchase acknowledged: " + result.getResponseCode());
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Position 0 gets the profile label, and every other position gets the posts label, so a
        // third tab would also read as posts.
        tab.setText(position == 0 ? R.string.tab_profile : R.string.tab_posts);
    }
}
