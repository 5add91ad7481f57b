package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import io.reactivex.c.e;

public class SetGridDocuments extends BaseUseCase{


    public io.reactivex.k<Boolean> setGridDocuments(final Boolean gridDocuments) {

        return  getPreferences().b(new e<PreferencesStore, Boolean>() {
            @Override
            public Boolean a(PreferencesStore preferencesStore) {
                preferencesStore.putBoolean(PreferenceKey.GRID_DOCUMENTS.getKey(),gridDocuments);
                return true;
            }
        });
    }

}
