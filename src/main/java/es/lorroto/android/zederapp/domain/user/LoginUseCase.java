/*
 * Logs a user in remotely and, when the remote attempt fails for a reason other than a response
 * code, checks the credentials locally instead. On success it stores the user response as JSON,
 * along with the id and the password, in the preference store. Response-code errors pass straight
 * to the subscriber, taken out of the wrapping exception when they arrive as its cause. Other
 * errors trigger LoginCheck, which yields the cached user or a 401 error.
 */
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
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class LoginUseCase extends BaseUseCase {

    public Single<UserResponse> login(final Long userId, final String password) {

        return Single.zip(getRemoteClient(), getPreferences(), new BiFunction<AuthRepository, PreferencesStore, UserResponse>() {
            @Override
            public UserResponse apply(AuthRepository authRepository, PreferencesStore preferences) {

                // If login throws, none of the three preference writes happen, so earlier stored
                // values stay.
                UserResponse userResponse = authRepository.login(userId, password);
                preferences.putString(PreferenceKey.LOGGED_USER.getKey(), new Gson().toJson(userResponse));
                preferences.putLong(PreferenceKey.LOGIN_USERNAME.getKey(), userId);
                preferences.putString(PreferenceKey.LOGIN_PASSWORD.getKey(), password);
                return userResponse;
            }
        }).onErrorResumeNext(new Function<Throwable, SingleSource<? extends UserResponse>>() {
            @Override
            public SingleSource<? extends UserResponse> apply(Throwable throwable) {
                // Special exception handling for local and network login
                // Is the error a specific response code on the login request?
                if(throwable instanceof ResponseCodeException) {
                    return Single.error(throwable); // remote login handler return error
                }
                else if (throwable.getCause() instanceof ResponseCodeException) {
                    // Because the cause is emitted, a RuntimeException wrapping a
                    // ResponseCodeException reaches subscribers as the ResponseCodeException
                    // itself.
                    return Single.error(throwable.getCause());
                }
                else { // Any other error: fall back to the local credential check
                    // Network errors without a response code and errors from the preference writes
                    // also land here; if LoginCheck itself fails, its error is emitted as is.
                    return new LoginCheck().checkCredentials(userId, password).flatMap(new Function<Boolean, SingleSource<? extends UserResponse>>() {
                        @Override
                        public SingleSource<? extends UserResponse> apply(Boolean isLocalLogin) {
                            if(isLocalLogin) {
                                return new GetUserUseCase().getUser();
                            }
                            // A failed local check ends in ResponseCode401Exception instead of the
                            // original error.
                            return Single.error(new ResponseCode401Exception());
                        }
                    });
                }
            }
        });
    }
}
