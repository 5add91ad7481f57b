/*
 * Rebuilds the current user from local preferences: the JSON text saved under LOGGED_USER is read
 * through the PreferencesStore singleton and parsed by Gson into a UserResponse.
 */
package es.lorroto.android.zederapp.data.local;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.repository.CurrentUserRepository;

public class LoggedUserStore  implements CurrentUserRepository {


    @Override
    public UserResponse getCurrentUser() {
        PreferencesStore store = PreferencesStore.getInstance();
        String json = store.getString(PreferenceKey.LOGGED_USER.getKey());
        Gson gson = new Gson();
        return gson.fromJson(json, UserResponse.class);
    }
}
