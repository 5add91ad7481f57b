/*
 * Performs account calls against the remote API through Retrofit: login fetches the user record
 * with the given credentials, resetPassword asks for a reset without credentials, and
 * changePassword authenticates with the old password and sends the new one twice. Each call runs
 * synchronously and turns an IOException into a RuntimeException.
 */
package es.lorroto.android.zederapp.data.local;

import es.lorroto.android.zederapp.data.api.ApiClients;
import es.lorroto.android.zederapp.data.api.ApiFactory;
import es.lorroto.android.zederapp.data.entity.BaseResponse;
import es.lorroto.android.zederapp.data.entity.user.NewPassEntity;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.repository.AuthRepository;

import java.io.IOException;

import retrofit2.Response;

public class RemoteUserService implements AuthRepository {

    @Override
    public UserResponse login(Long user, String password) {
        try {
            // The user id serves both as the credential and as the record requested.
            Response<UserResponse> response = new ApiFactory().createAuthenticatedApi(user, password).getUser(user).execute();
            if(!response.isSuccessful()) {
                // If checkResponseCode returns without throwing, Retrofit gives no body for the
                // failed answer, so login returns null.
                ApiClients.checkResponseCode(response.code());
            }
            return response.body();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void resetPassword(Long user) {
        try {
            // A refusal (not a 2xx answer) reaches the caller as the exception of its code.
            Response<BaseResponse> response = new ApiFactory().createApi().resetPassword(user).execute();
            if(!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void changePassword(Long user, String oldPassword, String pass1, String pass2) {
        try {
            // This method does not compare the two new entries; both go to the server as given.
            NewPassEntity change = new NewPassEntity(pass1, pass2);
            Response<BaseResponse> response = new ApiFactory().createAuthenticatedApi(user, oldPassword).confirmPassword(change).execute();
            if(!response.isSuccessful()) {
                ApiClients.checkResponseCode(response.code());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
