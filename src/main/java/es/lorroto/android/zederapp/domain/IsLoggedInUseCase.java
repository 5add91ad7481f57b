package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class IsLoggedInUseCase extends BaseUseCase{

    public Single<Boolean> isLoggedIn(){

        return getPreferences().map(new Function<PreferencesStore, Boolean>() {
            @Override
            public Boolean apply(PreferencesStore preferencesStore) {
                Long activePowerUserid = preferencesStore.getLongOrDefault(PreferenceKey.LOGIN_USERNAME.getKey(), (Long)null);
                String activePowerUserPassword = preferencesStore.getStringOrDefault(PreferenceKey.LOGIN_PASSWORD.getKey(), (String)null);

                // Both reads fall back to null, so this is true only when both stored values are
                // present.
                boolean loggedIn = activePowerUserid != null && activePowerUserPassword != null;

                return loggedIn;
            }
        });
    }
}
