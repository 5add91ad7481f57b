/*
 * Checks a new password locally, then changes it through the auth repository and removes the
 * stored login password. changePassword zips the remote client and the preference store and runs
 * the checks in a fixed order. At the first failed check it throws ChangePasswordException with a
 * localized message, which subscribers receive as the Single's error. The server is contacted only
 * when every check passes.
 */
package es.lorroto.android.zederapp.domain.user;

import android.text.TextUtils;

import ch.zeder.app.R;
import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.model.PasswordStrength;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.AuthRepository;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import es.lorroto.android.zederapp.domain.BaseUseCase;
import es.lorroto.android.zederapp.domain.ParseTypeUseCase;

import io.reactivex.functions.BiFunction;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public class ChangePasswordUseCase extends BaseUseCase {

    public Single<Boolean> changePassword(final Long userId, final String oldPassword, final String newPassword, final String confirmPassword) {

        return Single.zip(getRemoteClient(), getPreferences(), new BiFunction<AuthRepository, PreferencesStore, Boolean>() {
            @Override
            public Boolean apply(AuthRepository authRepository, PreferencesStore preferences) {

                // The checks run in the order empty, mismatch, invalid symbol, length: a new "abc"
                // with confirm "abd" fails as a mismatch before the strength check runs.
                if(TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
                    throw new ChangePasswordException(App.instance.getString(R.string.CHANGE_PASSWORD_ERROR_EMPTY));
                }

                if(!newPassword.equals(confirmPassword)) {
                    throw new ChangePasswordException(App.instance.getString(R.string.CHANGE_PASSWORD_ERROR_MATCH));
                }

                // Only INVALID_SYMBOL and INVALID_LENGTH stop the change here; any other result
                // goes on to the server call.
                PasswordStrength passwordStrength = ParseTypeUseCase.checkStrength(newPassword);
                if (passwordStrength == PasswordStrength.INVALID_SYMBOL) {
                    throw new ChangePasswordException(App.instance.getString(R.string.CHANGE_PASSWORD_ERROR_INVALID_CHARACTERS));
                }

                if (passwordStrength == PasswordStrength.INVALID_LENGTH) {
                    throw new ChangePasswordException(App.instance.getString(R.string.CHANGE_PASSWORD_ERROR_LENGTH));
                }

                authRepository.changePassword(userId, oldPassword, newPassword, confirmPassword);
                // The password is removed only after changePassword returns, so a failing remote
                // call leaves the stored password in place.
                preferences.remove(PreferenceKey.LOGIN_PASSWORD.getKey());

                return true;
            }
        });


    }

    public static class ChangePasswordException extends RuntimeException {
        public ChangePasswordException(String errorMessage) {
            super(errorMessage);
        }

        @Override
        public String getMessage() {
            return super.getMessage();
        }
    }
}
