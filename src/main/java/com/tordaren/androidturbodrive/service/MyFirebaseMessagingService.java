/*
 * Turns Firebase data messages into local notifications that open MainActivity. The payload fields
 * are copied into an AppNotification, and only the types NEW_COMMENT and NEW_LIKE produce a
 * notification; any other type is ignored. A message whose data map is empty is ignored as well.
 */
package com.tordaren.androidturbodrive.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.AppNotification;
import android.app.NotificationChannel;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService
  extends FirebaseMessagingService
{
  public final void showNotification(String title, String text)
  {
    NotificationManager notificationManager = (NotificationManager)getSystemService("notification");
    if (Build.VERSION.SDK_INT >= 26) {
      // Runs on every call; creating a channel whose ID already exists does not change its
      // importance.
      notificationManager.createNotificationChannel(new NotificationChannel("turbospace_notifications", "Turbospace", NotificationManager.IMPORTANCE_DEFAULT));
    }
    // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT; request code 0 means every notification shares and
    // refreshes one PendingIntent.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 201326592);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "turbospace_notifications");
    builder.setSmallIcon(R.drawable.ic_notification);
    builder.setContentTitle(title);
    builder.setContentText(text);
    builder.setContentIntent(pendingIntent);
    builder.setAutoCancel(true);
    // The ID is the current time truncated to int, so each new notification gets a fresh ID
    // instead of replacing an earlier one.
    notificationManager.notify((int)System.currentTimeMillis(), builder.build());
  }
  
  @Override
  public final void onMessageReceived(RemoteMessage remoteMessage)
  {
    super.onMessageReceived(remoteMessage);
    if (remoteMessage.getData().size() > 0)
    {
      Map<String, String> payload = remoteMessage.getData();
      // A key missing from the map gives null; a null fromUsername is concatenated into the text
      // as "null".
      AppNotification appNotification = new AppNotification((String)payload.get("type"), (String)payload.get("postId"), (String)payload.get("commentId"), (String)payload.get("fromUserId"), (String)payload.get("fromUsername"));
      if ("NEW_COMMENT".equals(appNotification.getType())) {
        showNotification("Komentar baru", appNotification.getFromUsername() + " mengomentari postinganmu");
      } else if ("NEW_LIKE".equals(appNotification.getType())) {
        showNotification("Suka baru", appNotification.getFromUsername() + " menyukai postinganmu");
      }
    }
  }
}
