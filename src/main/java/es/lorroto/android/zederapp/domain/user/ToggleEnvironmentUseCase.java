/*
 * Wipes every stored preference except the selected environment: it reads that value, clears the
 * store and writes it back, so values such as the logged user and the login password are removed
 * too.
 */
package es.lorroto.android.zederapp.domain.user;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class ToggleEnvironmentUseCase extends BaseUseCase {

    public Single<Boolean> clearPreferences() {

        return getPreferences()
                .map(new Function<PreferencesStore, Boolean>() {
                    @Override
                    public Boolean apply(PreferencesStore preferences) {
                        String currentEnvironment = preferences.getString(PreferenceKey.ENVIRONMENT.getKey());
                        // The environment must be read before clear(), or it would be lost with
                        // everything else.
                        preferences.clear();
                        preferences.putString(PreferenceKey.ENVIRONMENT.getKey(), currentEnvironment);
                        return true;
                    }
                });
    }
}
