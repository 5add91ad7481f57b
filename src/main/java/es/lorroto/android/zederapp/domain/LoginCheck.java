/*
 * Checks entered credentials against those saved in preferences and emits true only when both the
 * username and the password match.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public class LoginCheck extends BaseUseCase {


    public Single<Boolean> checkCredentials(final Long username, final String password) {
        return getPreferences().map(new Function<PreferencesStore, Boolean>() {
            @Override
            public Boolean apply(PreferencesStore preferencesStore) {
                Long savedUsername = preferencesStore.getLong(PreferenceKey.LOGIN_USERNAME.getKey());
                String savedPassword = preferencesStore.getString(PreferenceKey.LOGIN_PASSWORD.getKey());
                // equals is called on the arguments, so a null username or password makes apply
                // throw and the Single fail. A null saved value simply gives false.
                return username.equals(savedUsername) && password.equals(savedPassword);
            }
        });
    }
}
