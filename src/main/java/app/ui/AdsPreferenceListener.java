/*
 * One class serves every callback of the settings screen. The type code given to the constructor
 * sets the role of each instance: 0 and 1 read the overlay and Do-Not-Disturb settings-page
 * results, 2 handles purchases, 3 the billing connection, 4 the remove-ads click, 5 and 6 the FPS
 * and Do-Not-Disturb switches, and 7 the product-details answer. The remove-ads path goes from the
 * product query to ProductDetails stored on the fragment, then to the billing flow on click, then
 * to a saved flag and a disabled preference after purchase. The permission switches refuse the
 * change, send the user to a system page, and tick the switch afterwards if access was granted.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import app.feed.BillingStateListener;
import app.feed.DialogButtonClickListener;
import app.feed.PurchaseUpdateListener;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;
import app.state.AppState;

import java.util.List;

public final class AdsPreferenceListener implements DialogInterface.OnClickListener, ActivityResultCallback, BillingStateListener, PurchaseUpdateListener, Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, ProductDetailsResponseListener {
    /**
     * Role code. Only onClick, onActivityResult and onPreferenceChange branch on it; the other
     * callbacks ignore it, so each instance must be registered only for the role matching its
     * code.
     */
    public final int type;
    /**
     * Shared state for every role: the preferences, billing client, launchers and stored product
     * details all live on this fragment.
     */
    public final SettingsFragment fragment;

    public AdsPreferenceListener(SettingsFragment settingsFragment, int i) {
        this.type = i;
        this.fragment = settingsFragment;
    }

    /**
     * Role 2: records the remove-ads purchase in the billing_prefs file under ads_removed, then
     * disables the preference so it cannot be bought twice from this screen.
     */
    public final void onPurchaseCompleted(Purchase purchase) {
        SettingsFragment settingsFragment = this.fragment;
        // Only a purchased remove-ads product removes ads.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || !purchase.getProducts().contains("turbo_space_remove_ads")) {
            Log.d("BillingFragment", "onPurchaseCompleted: Purchase is not a completed remove-ads purchase.");
            return;
        }
        // apply writes in the background; requireContext throws if the fragment is no longer
        // attached when the purchase arrives.
        settingsFragment.requireContext().getSharedPreferences("billing_prefs", 0).edit().putBoolean("ads_removed", true).apply();
        settingsFragment.updateRemoveAdsPref(true);
    }

    /**
     * Role 3: asks the billing client for the details of the single product
     * turbo_space_remove_ads; the answer goes to a fresh role-7 instance, which stores it on the
     * fragment for the click handler.
     */
    @Override
    public final void queryRemoveAdsProduct() {
        SettingsFragment settingsFragment = this.fragment;
        Log.d("BillingFragment", "loadRemoveAdsProductDetails: Querying product details...");
        // One-element list of type inapp, a one-time product rather than a subscription.
        List<QueryProductDetailsParams.Product> of = List.of(QueryProductDetailsParams.Product.newBuilder().setProductId("turbo_space_remove_ads").setProductType("inapp").build());
        QueryProductDetailsParams.Builder newBuilder = QueryProductDetailsParams.newBuilder();
        settingsFragment.billingHelper.billingClient.queryProductDetailsAsync(newBuilder.setProductList(of).build(), new AdsPreferenceListener(settingsFragment, 7));
    }

    /** OK in the permission dialogs (kind 5 overlay, kind 6 Do-Not-Disturb): the settings page opens through the fragment's launcher. */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.type == 5) {
            // The package: URI opens this app's own overlay entry rather than the list of all
            // apps.
            this.fragment.overlayLauncher.launch(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.fragment.requireContext().getPackageName())));
        } else {
            this.fragment.dndLauncher.launch(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
        }
    }

    /**
     * Roles 0 and 1: the page's result code is ignored and the permission is checked again on
     * return, because only the system state shows whether the user granted it. Role 0 checks
     * overlay permission, any other role checks Do-Not-Disturb policy access, and each shows a
     * toast for granted or refused.
     */
    @Override
    public final void onActivityResult(Object obj) {
        int i = this.type;
        ActivityResult result = (ActivityResult) obj;
        switch (i) {
            case 0:
                SettingsFragment settingsFragment = this.fragment;
                if (Settings.canDrawOverlays(settingsFragment.requireContext())) {
                    TwoStatePreference twoStatePreference = settingsFragment.fpsPref;
                    if (twoStatePreference != null) {
                        // The switch stayed off when onPreferenceChange refused the change, so it
                        // is ticked here directly once access exists.
                        twoStatePreference.setChecked(true);
                    }
                    Toast.makeText(settingsFragment.requireContext(), settingsFragment.getString(2131952186), 0).show();
                    return;
                }
                Toast.makeText(settingsFragment.requireContext(), settingsFragment.getString(2131952185), 0).show();
                return;
            default:
                SettingsFragment settingsFragment2 = this.fragment;
                // Uses the manager the fragment fetched in onCreatePreferences.
                if (settingsFragment2.notificationManager.isNotificationPolicyAccessGranted()) {
                    TwoStatePreference twoStatePreference2 = settingsFragment2.dndPref;
                    if (twoStatePreference2 != null) {
                        twoStatePreference2.setChecked(true);
                    }
                    Toast.makeText(settingsFragment2.requireContext(), settingsFragment2.getString(2131951828), 0).show();
                    return;
                }
                Toast.makeText(settingsFragment2.requireContext(), settingsFragment2.getString(2131951826), 0).show();
                return;
        }
    }

    /**
     * Roles 5 and 6: returning false rejects the new value, so a switch cannot turn on until the
     * matching access exists; turning it off is always accepted. Example: ticking the FPS switch
     * without overlay permission returns false and passes this listener to
     * AppState.requestOverlayPermission.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.type) {
            case 5:
                Fragment fragment = this.fragment;
                // The new value is cast to Boolean, which holds for the two-state preferences this
                // role is set on.
                if (((Boolean) obj).booleanValue() && !Settings.canDrawOverlays(fragment.requireContext())) {
                    AppState.requestOverlayPermission(fragment.requireActivity(), this);
                    return false;
                }
                return true;
            default:
                SettingsFragment settingsFragment = this.fragment;
                // Role 6 tests the fragment's manager first, then asks the activity's manager
                // again before building the dialog.
                if (((Boolean) obj).booleanValue() && !settingsFragment.notificationManager.isNotificationPolicyAccessGranted()) {
                    FragmentActivity requireActivity = settingsFragment.requireActivity();
                    NotificationManager notificationManager = (NotificationManager) requireActivity.getSystemService("notification");
                    if (notificationManager != null && !notificationManager.isNotificationPolicyAccessGranted()) {
                        // Non-cancelable dialog; its positive button uses this role-6 instance,
                        // whose onClick opens the Do-Not-Disturb settings page, and the negative
                        // button only closes it.
                        new AlertDialog.Builder(requireActivity).setTitle(requireActivity.getString(2131952203)).setMessage(requireActivity.getString(2131952199)).setCancelable(false).setPositiveButton(requireActivity.getString(2131951944), this).setNegativeButton(requireActivity.getString(2131951751), null).show();
                        return false;
                    }
                    // The change is refused even when no dialog is shown, so the checkbox stays
                    // unticked.
                    return false;
                }
                return true;
        }
    }

    /**
     * Role 4: starts the purchase for the product stored by role 7. Both branches return true, so
     * the click counts as handled; while details are missing (query still running or failed) the
     * user only gets a toast.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment settingsFragment = this.fragment;
        if (settingsFragment.removeAdsProduct == null) {
            Log.d("BillingFragment", "launchPurchaseFlow: Product details are null, cannot launch purchase.");
            Toast.makeText(settingsFragment.getContext(), settingsFragment.getString(2131952162), 0).show();
            return true;
        }
        Log.d("BillingFragment", "launchPurchaseFlow: Launching billing flow for product: " + settingsFragment.removeAdsProduct.getName());
        BillingFlowParams.Builder newBuilder = BillingFlowParams.newBuilder();
        List<BillingFlowParams.ProductDetailsParams> of = List.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(settingsFragment.removeAdsProduct).build());
        // The purchase outcome is not read from this call; the billing library reports it through
        // its purchase-update callback.
        settingsFragment.billingHelper.billingClient.launchBillingFlow(settingsFragment.requireActivity(), newBuilder.setProductDetailsParamsList(of).build());
        Log.d("BillingFragment", "launchPurchaseFlow: Billing flow launched.");
        return true;
    }

    /**
     * Role 7: keeps the first product of a successful, non-empty answer, which is the remove-ads
     * item because the query names only that product. On failure, null or an empty list,
     * removeAdsProduct keeps its previous value.
     */
    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        SettingsFragment settingsFragment = this.fragment;
        settingsFragment.getClass();
        Log.d("BillingFragment", "loadRemoveAdsProductDetails: Query result code: " + billingResult.getResponseCode());
        // Code 0 is the billing library's OK response.
        if (billingResult.getResponseCode() != 0 || list == null || list.isEmpty()) {
            Log.d("BillingFragment", "loadRemoveAdsProductDetails: No product details found or query failed.");
            return;
        }
        settingsFragment.removeAdsProduct = (ProductDetails) list.get(0);
        Log.d("BillingFragment", "loadRemoveAdsProductDetails: Product details loaded: " + settingsFragment.removeAdsProduct.getName());
    }
}
