/*
 * Exposes PasswordValidator.checkStrength as a static call that uses no BaseUseCase state or data
 * source.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.PasswordStrength;
import es.lorroto.android.zederapp.data.fake.PasswordValidator;

public class ParseTypeUseCase extends BaseUseCase{

    public static PasswordStrength checkStrength(String password){
        return PasswordValidator.checkStrength(password);
    }

}
