/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * HomeActivity. A notification payload and a data payload are handled separately, so a message
 * carrying both goes through sendNotification twice. Both posts use id 0, so the second replaces
 * the first on screen. Only data payloads, which need body and title keys, are also saved through
 * NyDataBase.insertData.
 */
package com.calterel.tvshop.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calterel.tvshop.R;
import com.calterel.tvshop.activity.HomeActivity;

import org.json.JSONObject;

public class CustomFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = CustomFirebaseMessagingService.class.getSimpleName();
    /**
     * Holds the title of the last message handled; each payload path overwrites it before use.
     */
    String title = "";
    NyDataBase nyDataBase = new NyDataBase(this);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getData());

        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        String message = "";
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification());

            try {
                message=remoteMessage.getNotification().getBody();
                title =remoteMessage.getNotification().getTitle();
                // The "null" marker keeps notification-payload messages out of the local store.
                sendNotification(message, title,"null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // JSONObject copies the string map of the data payload, so the lookups below read
                // its keys as JSON fields.
                JSONObject data = new JSONObject(remoteMessage.getData());
                String body = data.getString("body");
                // Overwrites the shared title. getString throws if "body" or "title" is missing,
                // and the catch then skips this notification.
                title = data.getString("title");
                sendNotification(body, title,"not");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private void sendNotification(final String messageBody, String title, String set) {
        // Only data-payload notifications are stored locally
        if (set.equalsIgnoreCase("not")) {
            // An empty title skips storage, but the notification is still shown.
            if (!title.isEmpty()) {
                nyDataBase.insertData(title,messageBody);
            }
        }
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_ONE_SHOT gives a pending intent that can be sent once.
            // CLEAR_TOP closes any activities above an existing HomeActivity instead of stacking a
            // new copy.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setColor(getResources().getColor(R.color.main_blue_color))
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 means each new notification replaces the one shown before instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build());

    }
}
