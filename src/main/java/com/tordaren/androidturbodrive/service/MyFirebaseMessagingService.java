package com.tordaren.androidturbodrive.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.moduls.AppNotification;
import android.app.NotificationChannel;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService
  extends FirebaseMessagingService
{
  /**
   * Posts a notification that opens MainActivity. From API 26 the channel is created on every
   * call, and re-creating an existing channel only updates it.
   */
  public final void showNotification(String paramString1, String paramString2)
  {
    NotificationManager localNotificationManager = (NotificationManager)getSystemService("notification");
    if (Build.VERSION.SDK_INT >= 26) {
      localNotificationManager.createNotificationChannel(new NotificationChannel("turbospace_notifications", "Turbospace", NotificationManager.IMPORTANCE_DEFAULT));
    }
    // 201326592 is FLAG_UPDATE_CURRENT combined with FLAG_IMMUTABLE. Immutability is required when
    // targeting API 31 or later.
    PendingIntent localPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 201326592);
    NotificationCompat.Builder localNotificationBuilder = new NotificationCompat.Builder(this, "turbospace_notifications");
    localNotificationBuilder.setSmallIcon(2131230935);
    localNotificationBuilder.setContentTitle(paramString1);
    localNotificationBuilder.setContentText(paramString2);
    localNotificationBuilder.setContentIntent(localPendingIntent);
    localNotificationBuilder.setAutoCancel(true);
    // The id comes from the current time truncated to int, so successive notifications do not
    // replace one another.
    localNotificationManager.notify((int)System.currentTimeMillis(), localNotificationBuilder.build());
  }
  
  @Override
  public final void onMessageReceived(RemoteMessage paramRemoteMessage)
  {
    super.onMessageReceived(paramRemoteMessage);
    // Only data payloads are read. Any type other than the two below posts nothing.
    if (paramRemoteMessage.getData().size() > 0)
    {
      Map<String, String> localMap = paramRemoteMessage.getData();
      AppNotification localAppNotification = new AppNotification((String)localMap.get("type"), (String)localMap.get("postId"), (String)localMap.get("commentId"), (String)localMap.get("fromUserId"), (String)localMap.get("fromUsername"));
      if ("NEW_COMMENT".equals(localAppNotification.getType())) {
        showNotification("Komentar baru", localAppNotification.getFromUsername() + " mengomentari postinganmu");
      } else if ("NEW_LIKE".equals(localAppNotification.getType())) {
        showNotification("Suka baru", localAppNotification.getFromUsername() + " menyukai postinganmu");
      }
    }
  }
}
