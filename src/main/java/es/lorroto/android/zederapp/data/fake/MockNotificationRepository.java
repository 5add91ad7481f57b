/*
 * Fakes push registration. register fails with a wrapped NotificationDisabledException on about
 * half its calls. Otherwise it parses a PushEnvelope from the bundled notification/push.json asset
 * and stores the registration id from its data in MockPreferencesStore under the
 * PUSH_REGISTRATION_ID key.
 */
package es.lorroto.android.zederapp.data.fake;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.AssetReader;
import es.lorroto.android.zederapp.data.push.PushEnvelope;
import es.lorroto.android.zederapp.data.repository.NotificationRepository;
import es.lorroto.android.zederapp.domain.NotificationDisabledException;

import java.util.Random;

public class MockNotificationRepository implements NotificationRepository {

    private float randomValue;
    private float failureThreshold;
    private Random random;

    public MockNotificationRepository() {

        this.random = new Random();
        this.failureThreshold = 0.5f;
    }

    @Override
    public void register(Long userId, String password) {

        // userId and password are ignored.
        randomValue = random.nextFloat();

        // A draw below 0.5 fails; for example, 0.2 throws before anything is stored, while 0.6
        // goes on to parse the asset.
        if (this.randomValue < this.failureThreshold) {
            throw new RuntimeException(new NotificationDisabledException());
        }
        PushEnvelope temporal = new Gson().fromJson(loadPushJson(), PushEnvelope.class);
        storeRegistrationId(temporal.getData().getAzureRegistrationId());

    }
    private String loadPushJson() {

        return AssetReader.readAsset("notification/push.json");
    }

    /**
     * Writes through the MockPreferencesStore singleton, so the id lands in the same "MOCK"
     * preferences file that store reads from.
     */
    public void storeRegistrationId(String registrationId) {
        MockPreferencesStore.getInstance().putString(PreferenceKey.PUSH_REGISTRATION_ID.getKey(), registrationId);
    }
}
