/*
 * Base for stores that read the login identifier: the constructor gets a production preferences
 * store from DataSourceFactory, and getLoginUsername reads the Long kept under LOGIN_USERNAME.
 */
package es.lorroto.android.zederapp.data.local;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import es.lorroto.android.zederapp.domain.BaseUseCase;
import es.lorroto.android.zederapp.domain.DataSourceFactory;

public abstract class BaseLoginStore {

    private final PreferencesStore prefs;

    public BaseLoginStore() {
        this.prefs = DataSourceFactory.createPreferences(BaseUseCase.Environment.PROD);
    }

    public Long getLoginUsername() {
        return prefs.getLong(PreferenceKey.LOGIN_USERNAME.getKey());
    }

}
