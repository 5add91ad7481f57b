/*
 * Asks the auth repository to reset the given user's password and then removes the stored login
 * password from preferences; both sources are zipped, so neither step runs until both are
 * available.
 */
package es.lorroto.android.zederapp.domain.user;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.AuthRepository;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.BiFunction;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public class LogoutUseCase extends BaseUseCase {

    public Single<Boolean> resetPassword(final Long userId) {

        return Single.zip(getRemoteClient(), getPreferences(), new BiFunction<AuthRepository, PreferencesStore, Boolean>() {
            @Override
            public Boolean apply(AuthRepository authRepository, PreferencesStore preferences) {

                authRepository.resetPassword(userId);
                // This is reached only if resetPassword returns, so a failed remote call keeps the
                // stored password.
                preferences.remove(PreferenceKey.LOGIN_PASSWORD.getKey());
                return true;
            }
        });

    }
}
