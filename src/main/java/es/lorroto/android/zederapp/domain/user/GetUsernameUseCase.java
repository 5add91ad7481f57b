/*
 * Reads the login user id saved as a long under LOGIN_USERNAME, the key written by LoginUseCase
 * and SaveUsernameUseCase, and emits it once the returned Single is subscribed.
 */
package es.lorroto.android.zederapp.domain.user;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class GetUsernameUseCase extends BaseUseCase {

    public Single<Long> getUsername() {

        return getPreferences()
                .map(new Function<PreferencesStore, Long>() {
                    @Override
                    public Long apply(PreferencesStore preferences) {
                        // The id is read with getLong, matching the putLong calls that store it.
                        return preferences.getLong(PreferenceKey.LOGIN_USERNAME.getKey());
                    }
                });
    }
}
