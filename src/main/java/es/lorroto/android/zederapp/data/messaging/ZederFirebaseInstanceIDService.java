package es.lorroto.android.zederapp.data.messaging;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import es.lorroto.android.zederapp.domain.Login;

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

    /**
     * Registers the device again, as home does after log-in; the registration reads the token
     * from FirebaseInstanceId, where it is already the new one.
     */
    private void sendRegistrationToServer(String token) {
        new Login().registerPush()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean registered) {
                        Logger.log("Token registered");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.log(throwable);
                    }
                });
    }
}
