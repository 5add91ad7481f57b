package es.lorroto.android.zederapp.domain.user;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode401Exception;
import es.lorroto.android.zederapp.data.repository.AuthRepository;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import es.lorroto.android.zederapp.domain.BaseUseCase;
import es.lorroto.android.zederapp.domain.LoginCheck;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.k;
import io.reactivex.m;

public class LoginUseCase extends BaseUseCase {

    public k<UserResponse> login(final Long userId, final String password) {

        return k.a(getRemoteClient(), getPreferences(), new BiFunction<AuthRepository, PreferencesStore, UserResponse>() {
            @Override
            public UserResponse apply(AuthRepository authRepository, PreferencesStore preferences) {

                UserResponse userResponse = authRepository.login(userId, password);
                preferences.putString(PreferenceKey.LOGGED_USER.getKey(), new Gson().a(userResponse));
                preferences.putLong(PreferenceKey.LOGIN_USERNAME.getKey(), userId);
                preferences.putString(PreferenceKey.LOGIN_PASSWORD.getKey(), password);
                return userResponse;
            }
        }).c(new Function<Throwable, m<? extends UserResponse>>() {
            @Override
            public m<? extends UserResponse> apply(Throwable throwable) {
                // Special exception handling for local and network login
                // Is the error a specific response code on the login request?
                if(throwable instanceof ResponseCodeException) {
                    return k.a(throwable); // remote login handler return error
                }
                else if (throwable.getCause() instanceof ResponseCodeException) {
                    return k.a(throwable.getCause());
                }
                else { // Any other error: fall back to the local credential check
                    return new LoginCheck().checkCredentials(userId, password).a(new Function<Boolean, m<? extends UserResponse>>() {
                        @Override
                        public m<? extends UserResponse> apply(Boolean isLocalLogin) {
                            if(isLocalLogin) {
                                return new GetUserUseCase().loadEnvironment();
                            }
                            return k.a(new ResponseCode401Exception());
                        }
                    });
                }
            }
        });
    }
}
