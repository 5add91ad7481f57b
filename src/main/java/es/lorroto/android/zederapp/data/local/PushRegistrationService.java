/*
 * Registers this device for push notifications with the backend and keeps the registration id that
 * the backend returns. register gathers the id stored by the previous call, the Firebase token and
 * the fixed platform GOOGLE. It posts them as JSON to the subscribe URL with the caller's
 * credentials, then stores the id from the answer so the next registration sends it back.
 */
package es.lorroto.android.zederapp.data.local;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.api.ApiClients;
import es.lorroto.android.zederapp.data.push.PushEnvelope;
import es.lorroto.android.zederapp.data.push.RecipientInformation;
import es.lorroto.android.zederapp.data.repository.NotificationRepository;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PushRegistrationService implements NotificationRepository {

    private final Context appContext;
    private final OkHttpClient httpClient;
    private final Gson gson;

    public PushRegistrationService () {
        appContext = App.instance;
        httpClient = new OkHttpClient();
        gson = new Gson();
    }

    @Override
    public void register(Long user, String password) {
        RecipientInformation info = new RecipientInformation();
        info.setAzureRegistrationId(getStoredPushId());
        info.setDeviceToken(getFirebaseToken());
        info.setPlatform(getDeviceType());
        String json = gson.toJson(info);

        try {
            String regUrl = ApiClients.getSubscribeUrl();
            Request request = ApiClients.authHeaderBuilder(String.valueOf(user), password)
                    .url(regUrl)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                    .build();
            // Any failure here, including a network error, a missing body or an answer without
            // data, is printed and rethrown wrapped in a RuntimeException, and the stored id stays
            // unchanged.
            String payload = httpClient.newCall(request).execute().body().string();
            PushEnvelope envelope = gson.fromJson(payload, PushEnvelope.class);
            setStoredPushId(envelope.getData().getAzureRegistrationId());
        } catch (Exception ex ) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns an empty string before any registration has stored an id.
     */
    public String getStoredPushId() {
        PreferencesStore store = PreferencesStore.getInstance();
        return store.getString(PreferenceKey.PUSH_REGISTRATION_ID.getKey());
    }

    public String getFirebaseToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public String getDeviceType() {
        return "GOOGLE";
    }

    public void setStoredPushId(String newId) {
        PreferencesStore store = PreferencesStore.getInstance();
        store.putString(PreferenceKey.PUSH_REGISTRATION_ID.getKey(), newId);
    }


}
