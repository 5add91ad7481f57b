/*
 * Reports whether stored credentials exist by reading the PreferencesStore that getPreferences()
 * emits; nothing is written and no server is contacted.
 */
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
                // The id is read as a long under the LOGIN_USERNAME key, with null as the fallback
                // value.
                Long savedUserId = preferencesStore.getLongOrDefault(PreferenceKey.LOGIN_USERNAME.getKey(), null);
                // Only presence is checked; the password's content is not validated here.
                String savedPassword = preferencesStore.getStringOrDefault(PreferenceKey.LOGIN_PASSWORD.getKey(), null);

                // A missing user id reads as 0, never null, so only a missing password makes this
                // false.
                return savedUserId != null && savedPassword != null;
            }
        });
    }
}
