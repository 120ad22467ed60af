package com.google.firebase.firestore.auth;

import http.HttpRequest;

import insets.InsetsListener;
import insets.WindowInsetsHolder;

import log.Logger;

import metrics.MetricsBuilder;

import result.ActivityResult;
import result.ActivityResultCallback;

import app.feed.BillingManager;
import app.feed.PurchaseUpdateListener;
import app.feed.SignInDialogFragment;

import guard.CriticalSection;

import json.EventBatch;
import json.JsonParser;

import model.Event;

import stats.DropReason;
import stats.LogEventDropStats;

import store.EventStore;
import store.SqliteEventStore;
import store.StoreSource;

import sync.SyncStateHolder;
import sync.SyncTask;

import transport.Response;
import transport.TransportConfig;

import app.ui.TaskCompleteHandler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.media3.exoplayer.source.i_2;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.mbridge.msdk.config.activity.backdispatcher.b_2;
import com.mbridge.msdk.config.component.vc.VCCpt;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.unity3d.services.core.webview.WebView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.EventListener;

/**
 * One class serves many callback interfaces. b holds the real target and each method casts it to
 * its own type, so an instance only works for the callback matching the object it was built with;
 * any other call fails with ClassCastException. a_5 picks the branch in the methods that switch on
 * it.
 */
public final class c_2
    implements Deferred.DeferredHandler,
        Continuation,
        SuccessContinuation,
        b_2,
        InsetsListener,
        PurchasesResponseListener,
        ActivityResultCallback,
        CriticalSection,
        EventListener.Factory {
  public final int a_5;
  public final Object b;

  public c_2(Object obj, int i) {
    this.a_5 = i;
    this.b = obj;
  }

  @Override // com.google.firebase.inject.Deferred.DeferredHandler
  public void handle(Provider provider) {
    FirebaseAuthCredentialsProvider.b((FirebaseAuthCredentialsProvider) this.b, provider);
  }

  @Override // com.mbridge.msdk.config.activity.backdispatcher.b_2
  public void a() {
    VCCpt.g((VCCpt) this.b);
  }

  public Response b(HttpRequest request) throws IOException {
    OutputStream outputStream;
    TransportConfig transportConfig = (TransportConfig) this.b;
    String str = "CctTransportBackend";
    String tagOf = Logger.tagOf(str);
    boolean isLoggable = Log.isLoggable(tagOf, 4);
    URL url = (URL) request.url;
    if (isLoggable) {
      Log.i(tagOf, String.format("Making request to: %s", url));
    }
    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
    // The connect timeout is a fixed 30000 ms (30 s); only the read timeout comes from the config.
    httpURLConnection.setConnectTimeout(30000);
    httpURLConnection.setReadTimeout(transportConfig.readTimeout);
    httpURLConnection.setDoOutput(true);
    // Redirects are not followed here, so the caller gets the status and target URL from the
    // Response and decides what to do.
    httpURLConnection.setInstanceFollowRedirects(false);
    httpURLConnection.setRequestMethod("POST");
    httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
    // The body is always gzip-compressed below, so this header is always true.
    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
    httpURLConnection.setRequestProperty("Content-Type", "application/json");
    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
    String str2 = (String) request.apiKey;
    if (str2 != null) {
      // The API key header is sent only when the request carries a key.
      httpURLConnection.setRequestProperty("X-Goog-Api-Key", str2);
    }
    // only failures while writing the request body are mapped to 500 / 400 responses
    try {
      outputStream = httpURLConnection.getOutputStream();
      try {
        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
        try {
          transportConfig.encoder.encode((EventBatch) request.body, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
        } catch (Throwable th6) {
          try {
            gZIPOutputStream.close();
          } catch (Throwable th7) {
            th6.addSuppressed(th7);
          }
          throw th6;
        }
        // Closing the gzip stream writes the gzip trailer. Without it the server gets a truncated
        // body that does not match the Content-Encoding header.
        gZIPOutputStream.close();
      } catch (Throwable th8) {
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (Throwable th9) {
            th8.addSuppressed(th9);
          }
        }
        throw th8;
      }
      if (outputStream != null) {
        outputStream.close();
      }
    } catch (ConnectException | UnknownHostException e3) {
      Logger.error(str, "Couldn't open connection, returning with 500", e3);
      return new Response(500, null, 0L);
    } catch (EncodingException | IOException e4) {
      Logger.error(str, "Couldn't encode request, returning with 400", e4);
      return new Response(400, null, 0L);
    }
    // An IOException here or while reading the body is not caught and reaches the caller.
    int responseCode = httpURLConnection.getResponseCode();
    String tagOf2 = Logger.tagOf(str);
    if (Log.isLoggable(tagOf2, 4)) {
      Log.i(tagOf2, String.format("Status Code: %d", Integer.valueOf(responseCode)));
    }
    Logger.debug(str, "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
    Logger.debug(str, "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
    // Only 301, 302 and 307 hand back the Location URL; other 3xx codes fall through to the
    // non-200 branch with a null URL. A missing Location header makes new URL throw
    // MalformedURLException, which escapes as an IOException.
    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
      return new Response(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
    }
    // Any non-200 code, including other 2xx codes, returns without reading the body.
    if (responseCode != 200) {
      return new Response(responseCode, null, 0L);
    }
    try (InputStream inputStream = httpURLConnection.getInputStream()) {
      InputStream bodyStream = inputStream;
      // The body is decompressed only when the server declares gzip; otherwise it is parsed as
      // sent.
      if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
        bodyStream = new GZIPInputStream(inputStream);
      }
      Response response;
      try {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bodyStream));
        response = new Response(responseCode, null, JsonParser.parse(bufferedReader).value);
      } catch (Throwable th3) {
        try {
          bodyStream.close();
        } catch (Throwable th4) {
          th3.addSuppressed(th4);
        }
        throw th3;
      }
      bodyStream.close();
      return response;
    }
  }

  @Override // guard.CriticalSection
  public Object execute() {
    switch (this.a_5) {
      case 10: {
        SqliteEventStore sqliteEventStore = (SqliteEventStore) (EventStore) this.b;
        // reads a static field of LogEventDropStats; the value is not used
        int classInit = LogEventDropStats.CLASS_INIT;
        MetricsBuilder metricsBuilder = new MetricsBuilder();
        metricsBuilder.window = null;
        metricsBuilder.logSourceMetrics = new ArrayList<>();
        metricsBuilder.globalMetrics = null;
        metricsBuilder.appNamespace = "";
        HashMap hashMap = new HashMap<>();
        SQLiteDatabase writableDatabase = sqliteEventStore.getWritableDatabase();
        // The drop-stats read runs inside a write transaction. The result built from the cursor is
        // returned after the transaction ends.
        writableDatabase.beginTransaction();
        LogEventDropStats logEventDropStats;
        try {
          logEventDropStats = (LogEventDropStats) SqliteEventStore.readCursor(
              writableDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]),
              new i_2(sqliteEventStore, hashMap, 13, metricsBuilder));
          writableDatabase.setTransactionSuccessful();
        } finally {
          writableDatabase.endTransaction();
        }
        return logEventDropStats;
      }
      case 11: {
        SqliteEventStore sqliteEventStore2 = (SqliteEventStore) (StoreSource) this.b;
        // Cutoff = now minus retention. For example, now 1,000,000 and retention 600,000 drop
        // every event stamped before 400,000.
        long now = sqliteEventStore2.clock.now() - sqliteEventStore2.config.retentionMs;
        SQLiteDatabase writableDatabase = sqliteEventStore2.getWritableDatabase();
        writableDatabase.beginTransaction();
        int delete;
        try {
          String[] strArr = {String.valueOf(now)};
          // The same cutoff array feeds this count and the delete. Both run in one transaction, so
          // the MESSAGE_TOO_OLD counts recorded per transport match the rows removed.
          Cursor cursor = writableDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", strArr);
          try {
            while (cursor.moveToNext()) {
              int count = cursor.getInt(0);
              String string = cursor.getString(1);
              sqliteEventStore2.recordDropped(count, DropReason.MESSAGE_TOO_OLD, string);
            }
          } finally {
            cursor.close();
          }
          delete = writableDatabase.delete("events", "timestamp_ms < ?", strArr);
          writableDatabase.setTransactionSuccessful();
        } finally {
          writableDatabase.endTransaction();
        }
        // Returns how many event rows were deleted.
        return Integer.valueOf(delete);
      }
      case 12: {
        SqliteEventStore sqliteEventStore3 = (SqliteEventStore) ((SyncStateHolder) this.b).store;
        SQLiteDatabase writableDatabase2 = sqliteEventStore3.getWritableDatabase();
        writableDatabase2.beginTransaction();
        try {
          // Clearing the drop stats and stamping the upload time share one transaction, so either
          // both happen or neither does. The UPDATE has no WHERE and sets every row.
          writableDatabase2.compileStatement("DELETE FROM log_event_dropped").execute();
          String str = "UPDATE global_log_event_state SET last_metrics_upload_ms=" + sqliteEventStore3.clock.now();
          writableDatabase2.compileStatement(str).execute();
          writableDatabase2.setTransactionSuccessful();
        } finally {
          writableDatabase2.endTransaction();
        }
        return null;
      }
      default: {
        SyncTask syncTask = (SyncTask) this.b;
        // Every event the query returns is passed to the sender, one call each.
        for (Event event : (Iterable<Event>) ((SqliteEventStore) syncTask.store).queryEvents(new com.google.firebase.firestore.core.a_2(18))) {
          syncTask.sender.send(event, 1, false);
        }
        return null;
      }
    }
  }

  @Override // result.ActivityResultCallback
  public void onActivityResult(Object obj) {
    ActivityResult activityResult = (ActivityResult) obj;
    SignInDialogFragment signInDialogFragment = (SignInDialogFragment) this.b;
    int i2 = activityResult.resultCode;
    signInDialogFragment.getActivity();
    // -1 is Activity.RESULT_OK. Any other result hides the container and shows the error toast.
    if (i2 == -1) {
      Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data);
      try {
        // getResult throws ApiException when the sign-in task failed. Its message is appended to
        // the toast and the container is hidden, as on cancel.
        GoogleSignInAccount account = signedInAccountFromIntent.getResult(ApiException.class);
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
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

  @Override // insets.InsetsListener
  public WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder windowInsets) {
    switch (this.a_5) {
      case 5:
        // Case 5 goes to AndroidWebViewContainer; any other a_5 value goes to WebView.
        return AndroidWebViewContainer.b((AndroidWebViewContainer) this.b, view, windowInsets);
      default:
        return WebView.a((WebView) this.b, view, windowInsets);
    }
  }

  @Override // com.android.billingclient.api.PurchasesResponseListener
  public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
    // 0 is the billing OK code. An OK result with a null list still takes the failure log below,
    // which then prints 0.
    if (billingResult.getResponseCode() == 0 && list != null) {
      BillingManager billingManager = ((PurchaseUpdateListener) this.b).billingManager;
      for (Purchase purchase : (List<Purchase>) list) {
        // the product check does not decide anything: every unacknowledged purchase is acknowledged
        purchase.getProducts().contains("turbo_space_remove_ads");
        // Already acknowledged purchases are skipped, so repeated queries do not acknowledge a
        // purchase twice.
        if (!purchase.isAcknowledged()) {
          AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
          com.google.firebase.firestore.core.a_2 acknowledgeListener = new com.google.firebase.firestore.core.a_2(15);
          billingManager.billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
        }
      }
      return;
    }
    Log.d("BillingManager", "Failed to query past purchases: " + billingResult.getResponseCode());
  }

  @Override // com.google.android.gms.tasks.SuccessContinuation
  public Task then(Object obj) {
    return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.b, (ConfigContainer) obj);
  }

  @Override // com.google.android.gms.tasks.Continuation
  public Object then(Task task) {
    switch (this.a_5) {
      case 1:
        // Case 1 goes to Transaction; any other a_5 value treats b as a Task and goes to
        // FirebaseRemoteConfig.
        return Transaction.a((Transaction) this.b, task);
      default:
        return FirebaseRemoteConfig.e((Task) this.b, task);
    }
  }

  @Override // okhttp3.EventListener.Factory
  public EventListener create(okhttp3.Call call) {
    throw new UnsupportedOperationException("Unimplemented method 'create'");
  }
}
