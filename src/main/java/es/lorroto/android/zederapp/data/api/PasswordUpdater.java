/*
 * Changes a worker's password by posting a hand-built JSON body to the user confirmPassword
 * endpoint. The request is authenticated with a token built from the worker ID and old password
 * instead of the stored login.
 */
package es.lorroto.android.zederapp.data.api;

import com.google.gson.JsonObject;

import es.lorroto.android.zederapp.data.entity.user.NewPassEntity;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PasswordUpdater {

    public void updatePassword(Long workerId, String oldPassword, String newPassword, String repeatPassword) throws IOException {

        // Built with Gson so that quotes or backslashes in a password keep the JSON valid
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("password", newPassword);
        jsonObject.addProperty("passwordConfirmation", repeatPassword);
        String json = jsonObject.toString();

        NewPassEntity entity = new NewPassEntity(oldPassword, repeatPassword);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(JSON, json);

        // The header holds a real token, not "none", so the interceptor passes it through and adds
        // no Accept-Language header; the URL is the user URL plus confirmPassword.
        Request request = ApiClients.authHeaderBuilder(String.valueOf(workerId), oldPassword)
                .url(ApiClients.getUserUrl() + "confirmPassword")
                .post(body)
                .build();

        // Returns normally only on status 200; any other status throws one of the unchecked
        // response-code exceptions.
        Response response = ApiClients.execute(request);

    }

}
