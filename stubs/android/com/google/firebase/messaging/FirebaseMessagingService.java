// Stand-in for Firebase's messaging service (push messages come from a remote service that can't
// be had here): an Android service whose onMessageReceived is handed each delivered message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
