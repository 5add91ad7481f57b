package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;

import io.reactivex.k;

public class IsLoggedInUseCase extends BaseUseCase{

    public k<Boolean> isLoggedIn(){

        return getPreferences().b(new io.reactivex.c.e<PreferencesStore, Boolean>() {
            @Override
            public Boolean a(PreferencesStore preferencesStore) {
                Long activePowerUserid = preferencesStore.getLong(PreferenceKey.LOGIN_USERNAME.getKey(), (Long)null);
                String activePowerUserPassword = preferencesStore.getStringOrDefault(PreferenceKey.LOGIN_PASSWORD.getKey(), (String)null);

                // Both reads fall back to null, so this is true only when both stored values are
                // present.
                boolean loggedIn = activePowerUserid != null && activePowerUserPassword != null;

                return loggedIn;
            }
        });
    }
}
