/*
 * One class implements several unrelated callback interfaces. Each instance is built with a kind,
 * a target and a payload, and each callback casts target and payload to the types that its own
 * work needs: a floating service and a button, a Firestore user document and a reward, a details
 * activity and a view, a click action, or a billing manager or coin activity with a purchase. The
 * callback runs only through whichever interface the instance was registered under. The billing
 * callbacks pass results on to the manager's analytics, preferences and listener, or start a
 * Firestore read.
 */
package app.core;

import app.dispatch.ResultCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import app.dispatch.LoadCallback;
import androidx.core.content.ContextCompat;
import app.dispatch.DispatchTask;
import app.feed.BillingManager;
import app.feed.PastPurchasesHandler;
import app.feed.PostCallback;
import app.feed.PostInteractionHelper;
import app.ui.CoinErrorListener;
import app.ui.CoinBalanceListener;
import app.feed.PurchaseUpdateListener;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.tordaren.androidturbodrive.ActivityCommentDetails;
import com.tordaren.androidturbodrive.TurboCoinActivity;
import com.tordaren.androidturbodrive.moduls.Post;
import com.tordaren.androidturbodrive.moduls.UserReward;
import com.tordaren.androidturbodrive.service.FloatingViewService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;

import java.util.List;

public final class TaskDispatcher
    implements PostCallback, ConsumeResponseListener,
        LoadCallback, AcknowledgePurchaseResponseListener,
        PurchasesResponseListener, Transaction.Function,
        androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
  public final int kind;
  public final Object target;
  public final Object payload;

  /**
   * target and payload must match the casts in the callback that will fire. A mismatch shows up as
   * a ClassCastException only when that callback runs.
   */
  public TaskDispatcher(int kind, Object target, Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public void onReady(String message) {
    // Re-enables the payload button and tints it with a color resource. It then shows the message
    // if it has non-whitespace text, otherwise a fallback string resource. For example, a message
    // of "  " trims to empty and shows the fallback.
    FloatingViewService service = (FloatingViewService) this.target;
    Log.d("GameLauncher", "RamBoostTask completed");
    ImageView button = (ImageView) this.payload;
    button.setEnabled(true);
    button.setColorFilter(ContextCompat.getColor(service, 2131100561));
    if (message != null && !message.trim().isEmpty()) {
      Toast.makeText(service, message, Toast.LENGTH_SHORT).show();
      return;
    }
    Toast.makeText(service, service.getString(2131951726), Toast.LENGTH_SHORT).show();
  }

  @Override
  public Object apply(Transaction transaction) throws FirebaseFirestoreException {
    DocumentReference userRef = (DocumentReference) this.target;
    Long coins = transaction.get(userRef).getLong("coins");
    if (coins != null) {
      long balance = coins;
      UserReward reward = (UserReward) this.payload;
      // The balance may equal the price: 200 coins buys a 200-coin reward and leaves 0.
      if (balance >= reward.getPrice()) {
        transaction.update(userRef, "coins", Long.valueOf(coins.longValue() - reward.getPrice()));
        return null;
      }
    }
    // Reached when the coins field is missing or too low. Throwing from the transaction function
    // fails the transaction, so no update is committed.
    throw new FirebaseFirestoreException("Not enough coins", FirebaseFirestoreException.Code.ABORTED);
  }

  @Override
  public void onPostReady(Post post) {
    // The payload view gets the like count. The dislike count goes to a view looked up by id in
    // the activity.
    ActivityCommentDetails activity = (ActivityCommentDetails) this.target;
    TextView likeView = (TextView) this.payload;
    StringBuilder text = new StringBuilder();
    text.append("\uD83D\uDD25 ");
    text.append(PostInteractionHelper.formatCount(post.getLikeCount()));
    likeView.setText(text.toString());
    text = new StringBuilder();
    text.append("\uD83D\uDDFF ");
    text.append(PostInteractionHelper.formatCount(post.getDislikeCount()));
    ((TextView) activity.findViewById(2131362086)).setText(text.toString());
  }

  /**
   * Kind 2: the post menu of the details screen. Delete and report each ask for confirmation
   * first.
   */
  @Override
  public boolean onMenuItemClick(android.view.MenuItem item) {
    // The click action's own target field holds the details activity.
    app.ui.ClickAction action = (app.ui.ClickAction) this.target;
    ActivityCommentDetails activity = (ActivityCommentDetails) action.target;
    // Delete hands the payload on to the confirm listener. The cancel button has no listener and
    // only closes the dialog.
    if (item.getItemId() == com.tordaren.androidturbodrive.R.id.action_delete) {
      new androidx.appcompat.app.AlertDialog.Builder(activity)
          .setMessage(com.tordaren.androidturbodrive.R.string.delete_post_confirm)
          .setPositiveButton(android.R.string.ok, new app.ui.GenericDialogClickListener(0, action, this.payload))
          .setNegativeButton(android.R.string.cancel, null)
          .show();
      return true;
    }
    if (item.getItemId() == com.tordaren.androidturbodrive.R.id.action_report) {
      new androidx.appcompat.app.AlertDialog.Builder(activity)
          .setMessage(com.tordaren.androidturbodrive.R.string.report_post_confirm)
          .setPositiveButton(android.R.string.ok, new app.ui.CommentDeleteListener(action))
          .setNegativeButton(android.R.string.cancel, null)
          .show();
      return true;
    }
    // Returning false leaves other menu items unhandled by this listener.
    return false;
  }

  @Override
  public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    BillingManager manager = (BillingManager) this.target;
    // Response code 0 is the billing library's OK code; any other code only logs an error below.
    if (billingResult.getResponseCode() == 0) {
      Log.d("BillingManager", "Purchase acknowledged successfully.");
      Bundle bundle = new Bundle();
      Purchase purchase = (Purchase) this.payload;
      // A purchase with no products logs the event without item_id instead of failing.
      if (!purchase.getProducts().isEmpty()) {
        bundle.putString("item_id", (String) purchase.getProducts().get(0));
      }
      // These fields are fixed literals and are the same whatever product was bought.
      bundle.putString("item_name", "Remove Ads");
      bundle.putString("currency", "IDR");
      bundle.putDouble("value", 149000.0);
      bundle.putString("item_category", "in_app_purchase");
      FirebaseAnalytics analytics = manager.analytics;
      analytics.logEvent("purchase", bundle);
      analytics.setUserProperty("has_purchased", "true");
      // The purchase listener is optional; analytics are logged even when it is absent.
      PurchaseUpdateListener listener = manager.purchaseListener;
      if (listener != null) {
        listener.onPurchaseCompleted(purchase);
      }
      return;
    }
    Log.e("BillingManager", "Failed to acknowledge purchase: " + billingResult.getResponseCode());
  }

  @Override
  public void onConsumeResponse(BillingResult billingResult, String s) {
    // After a successful consume, the first product id is mapped to a coin amount; for example,
    // coin_2500 gives 2500. An unknown id gives 0 but still starts the user read. A failed consume
    // does nothing.
    TurboCoinActivity activity = (TurboCoinActivity) this.target;
    if (billingResult.getResponseCode() == 0) {
      String productId = (String) ((Purchase) this.payload).getProducts().get(0);
      int coins;
      switch (productId) {
        case "coin_1000":
          coins = 1000;
          break;
        case "coin_2500":
          coins = 2500;
          break;
        case "coin_100":
          coins = 100;
          break;
        case "coin_500":
          coins = 500;
          break;
        default:
          coins = 0;
          break;
      }
      // The user document is keyed by the device's ANDROID_ID secure setting.
      String userId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
      // The balance listener gets the activity, user id, coin amount and product id; read failures
      // go to the error listener with kind 0.
      activity.firestore.collection("users").document(userId).get()
          .addOnSuccessListener(new CoinBalanceListener(activity, userId, coins, productId))
          .addOnFailureListener(new CoinErrorListener(activity, 0));
    }
  }

  @Override
  public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
    // Sets the ads-removed flag if any returned purchase is in the purchased state, whatever its
    // product. A failed query or a null list stores false, the same as finding no purchase.
    BillingManager manager = (BillingManager) this.target;
    Log.d("BillingManager", "queryPurchasesAsync result: " + billingResult.getResponseCode());
    boolean adsRemoved = false;
    if (billingResult.getResponseCode() == 0 && list != null) {
      for (Purchase purchase : (List<Purchase>) list) {
        Log.d("BillingManager", "Found purchase: " + purchase.getProducts());
        // State 1 is PURCHASED in the billing library, so pending purchases do not count.
        if (purchase.getPurchaseState() == 1) {
          Log.d("BillingManager", "Restoring premium purchase (Remove Ads)");
          adsRemoved = true;
          break;
        }
      }
    }
    if (!adsRemoved) {
      Log.d("BillingManager", "No valid premium purchase found. User might have refunded.");
    }
    // Mode 0 is MODE_PRIVATE, and apply writes asynchronously. The flag is written on every
    // response, so a later false overwrites an earlier true.
    manager.context.getSharedPreferences("billing_prefs", 0).edit().putBoolean("ads_removed", adsRemoved).apply();
    ((DispatchTask) this.payload).run();
    PastPurchasesHandler handler = new PastPurchasesHandler(manager);
    Log.d("BillingManager", "queryPastPurchases() called");
    // Starts a second query for in-app purchases, whose results go to the past-purchases handler
    // through callback kind 7.
    QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
    app.feed.SignInAndPurchasesCallback callback = new app.feed.SignInAndPurchasesCallback(handler, 7);
    manager.billingClient.queryPurchasesAsync(params, callback);
  }
}
