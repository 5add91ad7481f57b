package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.NotificationRepository;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import io.reactivex.c.b_2;
import io.reactivex.k;

public class Login extends BaseUseCase {

    public k<Boolean> login() {
        return k.a(getAccountStore(), getPreferences(), new b_2<NotificationRepository, PreferencesStore, Boolean>() {
            @Override
            public Boolean a(NotificationRepository accountStore, PreferencesStore preferencesStore) {

                accountStore.register(preferencesStore.getLong(PreferenceKey.LOGIN_USERNAME.getKey()), preferencesStore.getString(PreferenceKey.LOGIN_PASSWORD.getKey()));
                return null;
            }
        }).a(3L);
    }
}
