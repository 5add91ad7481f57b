/*
 * Stores the given flag under GRID_DOCUMENTS in the current environment's preference store and
 * emits true. The write happens on subscription, and the Boolean is passed to putBoolean as given.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public class SetGridDocuments extends BaseUseCase{


    public Single<Boolean> setGridDocuments(final Boolean gridDocuments) {

        return  getPreferences().map(new Function<PreferencesStore, Boolean>() {
            @Override
            public Boolean apply(PreferencesStore preferencesStore) {
                preferencesStore.putBoolean(PreferenceKey.GRID_DOCUMENTS.getKey(),gridDocuments);
                return true;
            }
        });
    }

}
