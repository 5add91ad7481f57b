/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * logs the sender. It builds a PushMessage and passes it on only when the data payload has
 * entries; a notification payload is only logged. sendNotification picks the tap target through
 * ActivityNavigator, wraps it in a PendingIntent and posts a sounding notification that clears
 * itself when tapped.
 */
package es.lorroto.android.zederapp.data.messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import ch.zeder.app.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import util.log.Logger;
import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.push.PushMessage;
import es.lorroto.android.zederapp.ui.ActivityNavigator;

public class ZederFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = ZederFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.log("From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Logger.log("Message data payload: " + remoteMessage.getData());

            // The whole data map goes to PushMessage, which supplies the title, the message and
            // the schema URL used below.
            sendNotification(new PushMessage(remoteMessage.getData()));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Logger.log("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(PushMessage pushMessage) {

        Intent intent;
        // When the app reports being in the foreground, a tap opens the pushed schema URL route
        // directly. Otherwise it opens the "main" route instead.
        if (((App)getApplicationContext()).isForeground()) {
            intent = new ActivityNavigator(this).routeFromUri(pushMessage.getSchemaUrl());
        } else {
            intent = new ActivityNavigator(this).routeFromUri("main");
            // In this branch the pushed destination still goes along, as the "pendingIntent"
            // string extra on the main-route intent.
            intent.putExtra("pendingIntent", pushMessage.getSchemaUrl());
        }

        // A fixed request code of 0 with FLAG_UPDATE_CURRENT means matching intents share one
        // pending intent, and its extras are replaced by the newest push.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.sasi_logo_128)
                .setContentTitle(pushMessage.getTitle())
                .setContentText(pushMessage.getMessage())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed notification ID of 0 makes each new push replace the one already shown instead
        // of stacking another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
