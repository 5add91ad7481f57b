// Stand-in for Firebase's instance-id service (push tokens come from a remote service that can't
// be had here): an Android service whose onTokenRefresh is called when the token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
