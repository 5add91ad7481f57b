/*
 * Checks a login form locally: the username must be non-empty and not "0", and the password must
 * be non-empty and pass the strength check.
 */
package es.lorroto.android.zederapp.domain.user;

import es.lorroto.android.zederapp.data.model.PasswordStrength;
import es.lorroto.android.zederapp.domain.BaseUseCase;
import es.lorroto.android.zederapp.domain.ParseTypeUseCase;

public class ValidateLoginUseCase extends BaseUseCase {

    /**
     * Validations for the form login
     */
    public static boolean isValidLogin(String username, String password) {

        // The password counts as valid unless checkStrength gives INVALID, INVALID_EMPTY,
        // INVALID_LENGTH or INVALID_SYMBOL; this is worked out before the username test.
        boolean isValidPassword = (ParseTypeUseCase.checkStrength(password) != PasswordStrength.INVALID &&
                ParseTypeUseCase.checkStrength(password) != PasswordStrength.INVALID_EMPTY &&
                ParseTypeUseCase.checkStrength(password) != PasswordStrength.INVALID_LENGTH &&
                ParseTypeUseCase.checkStrength(password) != PasswordStrength.INVALID_SYMBOL);

        return !username.isEmpty() && !username.equals("0") && !password.isEmpty() && isValidPassword;
    }

}
