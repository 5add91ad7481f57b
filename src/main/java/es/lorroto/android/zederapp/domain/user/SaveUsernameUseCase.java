package es.lorroto.android.zederapp.domain.user;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.k;

public class SaveUsernameUseCase extends BaseUseCase {

    public k<Boolean> saveUsername(final Long username) {
        return getPreferences().b(new Function<PreferencesStore, Boolean>() {
            @Override
            public Boolean apply(PreferencesStore preferencesStore) {
                preferencesStore.putLong(PreferenceKey.LOGIN_USERNAME.getKey(), username);
                return true;
            }
        });
    }
}
