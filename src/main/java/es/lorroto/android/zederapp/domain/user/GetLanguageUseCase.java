/*
 * Reads the selected language setting from the preference store once the returned Single is
 * subscribed.
 */
package es.lorroto.android.zederapp.domain.user;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class GetLanguageUseCase extends BaseUseCase {

    public Single<String> getLanguage() {

        return getPreferences()
                .map(new Function<PreferencesStore, String>() {
                    @Override
                    public String apply(PreferencesStore preferences) {
                        // If the store returns null for an unset key, RxJava 2 map turns that into
                        // an error instead of emitting null.
                        return preferences.getString(PreferenceKey.SELECTED_LANGUAGE.getKey());
                    }
                });
    }
}
