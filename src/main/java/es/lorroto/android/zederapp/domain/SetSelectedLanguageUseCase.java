/*
 * Saves the chosen language in the preferences from getPreferences() and emits whether the stored
 * value actually changed.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class SetSelectedLanguageUseCase extends BaseUseCase{

    public Single<Boolean> setSelectedLanguage(final String language){

        return getPreferences().map(new Function<PreferencesStore,Boolean>() {
            @Override
            public Boolean apply(PreferencesStore preferencesStore){

                Boolean languageSet = false;

                // lang is dereferenced below, so getString must not return null for this key.
                String lang = preferencesStore.getString(PreferenceKey.SELECTED_LANGUAGE.getKey());
                // Example: with "es" stored, "en" is written and true is emitted, while "es"
                // writes nothing and emits false. A null language never equals lang, so it is
                // written.
                if (!lang.equals(language)) {
                    preferencesStore.putString(PreferenceKey.SELECTED_LANGUAGE.getKey(), language);
                    languageSet =true;
                } else {
                    languageSet =false;
                }

                return languageSet;
            }
        });
    }
}
