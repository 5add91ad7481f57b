package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import io.reactivex.c.e;

public class LoginCheck extends BaseUseCase {


    public io.reactivex.k<Boolean> checkCredentials(final Long username, final String password) {
        return getPreferences().b(new e<PreferencesStore, Boolean>() {
            @Override
            public Boolean a(PreferencesStore preferencesStore) {
                Long savedUsername = preferencesStore.getLong(PreferenceKey.LOGIN_USERNAME.getKey());
                String savedPassword = preferencesStore.getString(PreferenceKey.LOGIN_PASSWORD.getKey());
                return username.equals(savedUsername) && password.equals(savedPassword);
            }
        });
    }
}
