package es.lorroto.android.zederapp.data.messaging;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import util.log.Logger;

/**
 * Runs whenever the instance token changes. Every new token is logged in full.
 */
public class ZederFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = ZederFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String token = FirebaseInstanceId.getInstance().getToken();
        Logger.log("Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }
}
