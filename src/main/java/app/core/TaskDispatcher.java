package app.core;

import app.dispatch.ResultCallback;
import app.compat.ColorUtils;
import app.dispatch.DispatchTask;
import app.dispatch.EventContextBuilder;
import app.event.EventContext;
import app.event.EventRecord;
import app.event.EventRecordBuilder;
import app.feed.BillingManager;
import app.feed.PastPurchasesHandler;
import app.feed.PostCallback;
import app.feed.PostInteractionHelper;
import app.function.ValueFunction;
import app.metrics.DropReason;
import app.priority.EventPriority;
import app.signal.CancelListener;
import app.store.EventStore;
import app.store.MetadataEntry;
import app.store.StoreConfig;
import app.store.StoreFunction;
import app.store.StoredEvent;
import app.sync.GuardedTask;
import app.ui.ActivityFailureListener;
import app.ui.CoinPurchaseSuccessListener;
import app.feed.PurchaseUpdateListener;
import app.upload.EventUploader;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.applovin.impl.j5;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapters.UnityAdsMediationAdapter;
import com.tordaren.androidturbodrive.ActivityCommentDetails;
import com.tordaren.androidturbodrive.TurboCoinActivity;
import com.tordaren.androidturbodrive.moduls.Post;
import com.tordaren.androidturbodrive.moduls.UserReward;
import com.tordaren.androidturbodrive.service.FloatingViewService;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.unity3d.ads.IUnityAdsTokenListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class TaskDispatcher
    implements CancelListener, PostCallback, ConsumeResponseListener, ListenerSet.Event,
        ListenerSet.IterationFinishedEvent, ValueFunction, IUnityAdsTokenListener,
        Continuation, ResultCallback, AcknowledgePurchaseResponseListener,
        PurchasesResponseListener, Transaction.Function,
        GuardedTask, StoreFunction {
  public final int kind;
  public final Object target;
  public final Object payload;

  public TaskDispatcher(int kind, Object target, Object payload) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public void showRamBoostResult(String message) {
    FloatingViewService service = (FloatingViewService) this.target;
    Log.d("GameLauncher", "RamBoostTask completed");
    ImageView button = (ImageView) this.payload;
    button.setEnabled(true);
    button.setColorFilter(ColorUtils.getColor(service, 2131100561));
    if (message != null && !message.trim().isEmpty()) {
      Toast.makeText(service, message, 0).show();
      return;
    }
    Toast.makeText(service, service.getString(2131951726), 0).show();
  }

  @Override
  public Object apply(Transaction transaction) throws FirebaseFirestoreException {
    DocumentReference userRef = (DocumentReference) this.target;
    Long coins = transaction.get(userRef).getLong("coins");
    if (coins != null) {
      long balance = coins;
      UserReward reward = (UserReward) this.payload;
      if (balance >= reward.getPrice()) {
        transaction.update(userRef, "coins", Long.valueOf(coins.longValue() - reward.getPrice()));
        return null;
      }
    }
    throw new FirebaseFirestoreException("Not enough coins", FirebaseFirestoreException.Code.ABORTED);
  }

  @Override
  public Object apply(Object value) {
    switch (this.kind) {
      case 15:
        {
          j5 adEvent = (j5) value;
          return com.applovin.impl.sdk.ad.b_2.s(
              (com.applovin.impl.sdk.ad.b_2) this.target, (MotionEvent) this.payload, adEvent);
        }
      default:
        {
          SQLiteDatabase database = (SQLiteDatabase) value;
          EventStore store = (EventStore) this.target;
          StoreConfig config = store.config;
          int batchSize = config.batchSize;
          EventContext context = (EventContext) this.payload;
          ArrayList events = store.loadEvents(database, context, batchSize);
          // Fill the rest of the batch with events of the other priorities.
          for (EventPriority priority : EventPriority.values()) {
            if (priority != context.priority) {
              int size = events.size();
              int remaining = config.batchSize - size;
              if (remaining <= 0) {
                break;
              }
              EventContextBuilder builder = EventContext.builder();
              builder.setBackendName(context.backendName);
              if (priority == null) {
                throw new NullPointerException("Null priority");
              }
              builder.priority = priority;
              builder.extras = context.extras;
              events.addAll(store.loadEvents(database, builder.build(), remaining));
            }
          }
          HashMap metadataById = new HashMap<>();
          StringBuilder selection = new StringBuilder("event_id IN (");
          for (int i = 0; i < events.size(); i++) {
            selection.append(((StoredEvent) events.get(i)).id);
            if (i < events.size() - 1) {
              selection.append(',');
            }
          }
          selection.append(')');
          Cursor cursor = database.query("event_metadata", new String[] {"event_id", "name", "value"},
              selection.toString(), null, null, null, null);
          try {
            while (cursor.moveToNext()) {
              long eventId = cursor.getLong(0);
              Set entries = (Set) metadataById.get(eventId);
              if (entries == null) {
                entries = new HashSet<>();
                metadataById.put(eventId, entries);
              }
              entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
          } finally {
            cursor.close();
          }
          ListIterator iterator = events.listIterator();
          while (iterator.hasNext()) {
            StoredEvent stored = (StoredEvent) iterator.next();
            if (!metadataById.containsKey(stored.id)) {
              continue;
            }
            EventRecordBuilder recordBuilder = stored.event.toBuilder();
            long id = stored.id;
            for (MetadataEntry entry : (Set<MetadataEntry>) metadataById.get(id)) {
              recordBuilder.addMetadata(entry.name, entry.value);
            }
            EventRecord record = recordBuilder.build();
            iterator.set(new StoredEvent(id, stored.context, record));
          }
          return events;
        }
    }
  }

  @Override
  public void cancelAndRun() {
    ((TransitionBase) this.target).cancel();
    ((androidx.fragment.app.i_2) this.payload).run();
  }

  @Override
  public void onPostReady(Post post) {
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

  @Override
  public Object execute() {
    switch (this.kind) {
      case 24:
        {
          EventStore store = (EventStore) ((EventUploader) this.target).eventStore;
          Iterable ids = (Iterable) this.payload;
          if (ids.iterator().hasNext()) {
            String statement = "DELETE FROM events WHERE _id in " + EventStore.joinIds(ids);
            store.getDatabase().compileStatement(statement).execute();
          }
          return null;
        }
      default:
        {
          EventUploader uploader = (EventUploader) this.target;
          for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.payload).entrySet()) {
            long count = ((Integer) entry.getValue()).intValue();
            DropReason reason = DropReason.INVALID_PAYLOD;
            String logSource = (String) entry.getKey();
            ((EventStore) uploader.metricsStore).recordDroppedEvent(count, reason, logSource);
          }
          return null;
        }
    }
  }

  @Override
  public void invoke(Object listenerObject) {
    AnalyticsListener listener = (AnalyticsListener) listenerObject;
    switch (this.kind) {
      case 4:
        DefaultAnalyticsCollector.I((AnalyticsListener.EventTime) this.target, (PlaybackParameters) this.payload, listener);
        return;
      case 5:
        DefaultAnalyticsCollector.a((AnalyticsListener.EventTime) this.target, (TrackSelectionParameters) this.payload, listener);
        return;
      case 6:
        DefaultAnalyticsCollector.d0((AnalyticsListener.EventTime) this.target, (Player.Commands) this.payload, listener);
        return;
      case 8:
        DefaultAnalyticsCollector.h((AnalyticsListener.EventTime) this.target, (AudioAttributes) this.payload, listener);
        return;
      case 9:
        DefaultAnalyticsCollector.E((AnalyticsListener.EventTime) this.target, (Metadata) this.payload, listener);
        return;
      case 10:
        DefaultAnalyticsCollector.v((AnalyticsListener.EventTime) this.target, (Tracks) this.payload, listener);
        return;
      case 11:
        DefaultAnalyticsCollector.M((AnalyticsListener.EventTime) this.target, (List) this.payload, listener);
        return;
      case 12:
        DefaultAnalyticsCollector.w((AnalyticsListener.EventTime) this.target, (DeviceInfo) this.payload, listener);
        return;
      case 13:
        DefaultAnalyticsCollector.o((AnalyticsListener.EventTime) this.target, (VideoSize) this.payload, listener);
        return;
      default:
        DefaultAnalyticsCollector.l0((AnalyticsListener.EventTime) this.target, (CueGroup) this.payload, listener);
        return;
    }
  }

  @Override
  public void invoke(Object listener, FlagSet flags) {
    DefaultAnalyticsCollector.A((DefaultAnalyticsCollector) this.target, (Player) this.payload, (AnalyticsListener) listener, flags);
  }

  @Override
  public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    BillingManager manager = (BillingManager) this.target;
    if (billingResult.getResponseCode() == 0) {
      Log.d("BillingManager", "Purchase acknowledged successfully.");
      Bundle bundle = new Bundle();
      Purchase purchase = (Purchase) this.payload;
      if (!purchase.getProducts().isEmpty()) {
        bundle.putString("item_id", (String) purchase.getProducts().get(0));
      }
      bundle.putString("item_name", "Remove Ads");
      bundle.putString("currency", "IDR");
      bundle.putDouble("value", 149000.0);
      bundle.putString("item_category", "in_app_purchase");
      FirebaseAnalytics analytics = manager.analytics;
      analytics.logEvent("purchase", bundle);
      analytics.setUserProperty("has_purchased", "true");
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
      String userId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
      activity.firestore.collection("users").document(userId).get()
          .addOnSuccessListener(new CoinPurchaseSuccessListener(activity, userId, coins, productId))
          .addOnFailureListener(new ActivityFailureListener(activity, 0));
    }
  }

  @Override
  public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
    BillingManager manager = (BillingManager) this.target;
    Log.d("BillingManager", "queryPurchasesAsync result: " + billingResult.getResponseCode());
    boolean adsRemoved = false;
    if (billingResult.getResponseCode() == 0 && list != null) {
      for (Purchase purchase : (List<Purchase>) list) {
        Log.d("BillingManager", "Found purchase: " + purchase.getProducts());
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
    manager.context.getSharedPreferences("billing_prefs", 0).edit().putBoolean("ads_removed", adsRemoved).apply();
    ((DispatchTask) this.payload).run();
    PastPurchasesHandler handler = new PastPurchasesHandler(manager);
    Log.d("BillingManager", "queryPastPurchases() called");
    QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
    com.google.firebase.firestore.auth.c_2 callback = new com.google.firebase.firestore.auth.c_2(handler, 7);
    manager.billingClient.queryPurchasesAsync(params, callback);
  }

  @Override
  public void onUnityAdsTokenReady(String s) {
    UnityAdsMediationAdapter.a(
        (UnityAdsMediationAdapter) this.target, (MaxSignalCollectionListener) this.payload, s);
  }

  @Override
  public Object then(Task task) {
    switch (this.kind) {
      case 17:
        return ConfigFetchHandler.c((ConfigFetchHandler) this.target, (Date) this.payload, task);
      case 18:
        return ConfigFetchHandler.d((ConfigFetchHandler) this.target, (HashMap) this.payload, task);
      default:
        return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.target, (Task) this.payload, task);
    }
  }
}
