/*
 * Registers for push notifications using the login username and password stored in preferences, by
 * zipping the notification repository with the preference store. retry(3) resubscribes after an
 * error up to three times, so registration is tried at most four times.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.NotificationRepository;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import io.reactivex.functions.BiFunction;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public class Login extends BaseUseCase {

    public Single<Boolean> registerPush() {
        return Single.zip(getAccountStore(), getPreferences(), new BiFunction<NotificationRepository, PreferencesStore, Boolean>() {
            @Override
            public Boolean apply(NotificationRepository accountStore, PreferencesStore preferencesStore) {

                // Credentials are read inside apply, so each retry reads them again from
                // preferences.
                accountStore.register(preferencesStore.getLong(PreferenceKey.LOGIN_USERNAME.getKey()), preferencesStore.getString(PreferenceKey.LOGIN_PASSWORD.getKey()));
                return true;
            }
        }).retry(3L);
    }
}
