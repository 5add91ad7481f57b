/*
 * Stores a user id as a long under LOGIN_USERNAME, the key LoginUseCase also writes and
 * GetUsernameUseCase reads, and emits true after the write.
 */
package es.lorroto.android.zederapp.domain.user;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class SaveUsernameUseCase extends BaseUseCase {

    public Single<Boolean> saveUsername(final Long username) {
        return getPreferences().map(new Function<PreferencesStore, Boolean>() {
            @Override
            public Boolean apply(PreferencesStore preferencesStore) {
                // The write happens on subscription, not when saveUsername is called.
                preferencesStore.putLong(PreferenceKey.LOGIN_USERNAME.getKey(), username);
                return true;
            }
        });
    }
}
