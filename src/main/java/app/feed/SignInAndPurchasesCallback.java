/*
 * Handles two callbacks: a Google sign-in activity result and a billing query for past purchases.
 * On a successful sign-in, the account's ID token becomes a Firebase credential for the fragment's
 * auth, with completion passed to TaskCompleteHandler. A failed or cancelled sign-in hides the
 * fragment's container and shows an error toast. On a successful purchase query, each
 * unacknowledged purchase is acknowledged through the billing client of the handler's
 * BillingManager.
 */
package app.feed;

import app.feed.PurchaseUpdateListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.feed.BillingManager;
import app.feed.PastPurchasesHandler;
import app.feed.SignInDialogFragment;

import app.ui.TaskCompleteHandler;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.List;

/**
 * One class serves many callback interfaces. b holds the real target and each method casts it to
 * its own type, so an instance only works for the callback matching the object it was built with;
 * any other call fails with ClassCastException. a_5 is its caller's number (7 or 8); nothing reads
 * it.
 */
public final class SignInAndPurchasesCallback
    implements
        PurchasesResponseListener,
        ActivityResultCallback {
  public final int a_5;
  public final Object b;

  public SignInAndPurchasesCallback(Object obj, int i) {
    this.a_5 = i;
    this.b = obj;
  }

  @Override // androidx.activity.result.ActivityResultCallback
  public void onActivityResult(Object obj) {
    ActivityResult activityResult = (ActivityResult) obj;
    SignInDialogFragment signInDialogFragment = (SignInDialogFragment) this.b;
    int i2 = activityResult.getResultCode();
    signInDialogFragment.getActivity();
    // -1 is Activity.RESULT_OK; any other code, such as a cancelled picker, goes to the else
    // branch and shows the error string with no message appended.
    if (i2 == -1) {
      Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData());
      try {
        // getResult throws ApiException when sign-in failed; the catch appends the exception
        // message to the same error string and hides the container, as the else branch does.
        GoogleSignInAccount account = signedInAccountFromIntent.getResult(ApiException.class);
        // The second argument is the access token, passed as null, so only the ID token backs the
        // credential.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        // Binding the listener to the fragment's activity scopes it to that activity's lifecycle,
        // so it is removed when the activity stops.
        signInDialogFragment.auth.signInWithCredential(credential).addOnCompleteListener(signInDialogFragment.requireActivity(), new TaskCompleteHandler(signInDialogFragment, 1));
      } catch (ApiException e) {
        Toast.makeText(signInDialogFragment.getContext(), signInDialogFragment.getString(2131951969) + e.getMessage(), 0).show();
        signInDialogFragment.container.setVisibility(8);
      }
    } else {
      signInDialogFragment.container.setVisibility(8);
      Toast.makeText(signInDialogFragment.getContext(), signInDialogFragment.getString(2131951969), 0).show();
    }
  }

  @Override // com.android.billingclient.api.PurchasesResponseListener
  public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
    // 0 is BillingResponseCode.OK; a failed code or a null list is only logged and not retried,
    // while an empty list does nothing and returns.
    if (billingResult.getResponseCode() == 0 && list != null) {
      BillingManager billingManager = ((PastPurchasesHandler) this.b).billingManager;
      for (Purchase purchase : (List<Purchase>) list) {
        // the product check does not decide anything: every unacknowledged purchase is acknowledged
        purchase.getProducts().contains("turbo_space_remove_ads");
        // Purchases that are already acknowledged are skipped, so running the query again does not
        // acknowledge them twice; each remaining purchase gets its own listener instance.
        if (!purchase.isAcknowledged()) {
          AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
          AcknowledgeAndTabListener acknowledgeListener = new AcknowledgeAndTabListener(15);
          billingManager.billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
        }
      }
      return;
    }
    Log.d("BillingManager", "Failed to query past purchases: " + billingResult.getResponseCode());
  }
}
