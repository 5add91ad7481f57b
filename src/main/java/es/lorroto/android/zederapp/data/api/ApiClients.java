/*
 * Builds the HTTP plumbing for the backend. It picks a base URL from the stored environment or a
 * system property, derives the service URLs from it, and makes OkHttp clients whose interceptor
 * replaces a placeholder Authentication header of "none" with an encoded credential token. The
 * Retrofit factories call the create*Client methods, and each client built is also stored in the
 * shared static httpClient, so the last one built wins. Credentials come either from the
 * environment's preferences store on each request or from values captured when the client was
 * built. execute and checkResponseCode let hand-built requests run synchronously and turn any
 * non-200 status into an unchecked exception.
 */
package es.lorroto.android.zederapp.data.api;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode400Exception;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode401Exception;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode403Exception;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode404Exception;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode406Exception;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode500Exception;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import es.lorroto.android.zederapp.domain.BaseUseCase;
import es.lorroto.android.zederapp.domain.DataSourceFactory;
import es.lorroto.android.zederapp.domain.TokenEncryptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClients {

    /**
     * Overwritten by every create*Client call, including the one inside execute, so it holds only
     * the most recently built client.
     */
    private static OkHttpClient httpClient;

    /**
     * Falls back to PROD when no environment is stored; a stored name that matches no constant
     * makes valueOf throw IllegalArgumentException.
     */
    public static BaseUseCase.Environment getEnvironment() {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(App.instance);
        return BaseUseCase.Environment.valueOf(defaultPrefs.getString(PreferenceKey.ENVIRONMENT.getKey(),
                BaseUseCase.Environment.PROD.name()));
    }

    /**
     * Every returned base ends in a slash, which Retrofit requires of a base URL, so an override
     * set through the property must end in one too. Environments without their own case fall to
     * the default and share the INT address.
     */
    private static String getBaseUrl() {

        // A base URL given as the system property zeder.backend.url replaces the environment's.
        String url = System.getProperty("zeder.backend.url", "");
        if (!url.isEmpty()) {
            return url;
        }

        switch (getEnvironment()) {
            case PROD:
                url = "https://prod.backend.example/api/app/v1/";
                break;
            case DEMO:
                url = "https://demo.backend.example/api/app/v1/";
                break;
            case INT:
                url = "https://int.backend.example/api/app/v1/";
                break;
            default:
                url = "https://int.backend.example/api/app/v1/";
        }

        return url;

    }

    /**
     * Service URLs are plain concatenation: under PROD, getUserUrl yields the PROD base followed
     * by DataService.svc/user/.
     */
    public static String getDataServiceUrl() {
        return getBaseUrl() + "DataService.svc/";
    }

    public static String getPublicServiceUrl() {
        return getBaseUrl() + "PublicService.svc/";
    }

    public static String getFileServiceUrl() {
        return getBaseUrl() + "FileDataService.svc/";
    }

    private static String getNotificationServiceUrl() {
        return getBaseUrl() + "NotificationService.svc/";
    }

    public static String getUserUrl() {
        return getDataServiceUrl() + "user/";
    }

    public static String getSubscribeUrl() {
        return getNotificationServiceUrl() + "subscribe";
    }

    /**
     * Timeouts are 15 s to connect, 30 s to write and 1 min to read. The interceptor reads
     * username, password and language from preferences on every intercepted request, so a changed
     * login applies to the next call without building a new client.
     */
    public static OkHttpClient createClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request originalRequest = chain.request();

                // A request without this header gets null here and passes through untouched.
                String value = originalRequest.header("Authentication");

                // Requests marked with "Authentication: none" get the stored credentials
                boolean isAuthRequired = value != null && value.equalsIgnoreCase("none");
                Request request = originalRequest;

                if (isAuthRequired) {

                    // header() replaces the placeholder instead of adding a second Authentication
                    // line. A stored username of null becomes the text "null" through
                    // String.valueOf before encoding. The original method and body are kept.
                    Request.Builder requestBuilder =
                            originalRequest.newBuilder().header("Authentication",
                                    encodeCredentials(String.valueOf(getLoginUsername()), getLoginPassword()))
                                    .header("Accept-Language", es.lorroto.android.zederapp.data.local.PreferencesStore.getInstance()
                                            .getString(PreferenceKey.SELECTED_LANGUAGE.getKey()))
                                    .method(originalRequest.method(), originalRequest.body());

                    request = requestBuilder.build();

                }

                return chain.proceed(request);

            }
        });

        httpClient = builder.build();

        return httpClient;

    }

    /**
     * Same as createClient, but it also sends x-Offline-Queue-Count, fixed when the client is
     * built: a client made with 3 sends "3" on every request it authenticates.
     */
    public static OkHttpClient createOfflineQueueClient(final int queueCount) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request originalRequest = chain.request();

                String value = originalRequest.header("Authentication");

                boolean isAuthRequired = value != null && value.equalsIgnoreCase("none");
                Request request = originalRequest;

                if (isAuthRequired) {

                    Request.Builder requestBuilder =
                            originalRequest.newBuilder().header("Authentication",
                                    encodeCredentials(String.valueOf(getLoginUsername()), getLoginPassword()))
                                    .header("x-Offline-Queue-Count", String.valueOf(queueCount))
                                    .header("Accept-Language", es.lorroto.android.zederapp.data.local.PreferencesStore.getInstance()
                                            .getString(PreferenceKey.SELECTED_LANGUAGE.getKey()))
                                    .method(originalRequest.method(), originalRequest.body());

                    request = requestBuilder.build();

                }

                return chain.proceed(request);

            }
        });

        httpClient = builder.build();

        return httpClient;

    }

    /**
     * Uses the username and password captured at build time instead of the stored login, and adds
     * no Accept-Language header.
     */
    public static OkHttpClient createAuthClient(final Long username, final String password) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request originalRequest = chain.request();

                String value = originalRequest.header("Authentication");

                boolean isAuthRequired = value != null && value.equalsIgnoreCase("none");
                Request request = originalRequest;

                if (isAuthRequired) {

                    Request.Builder requestBuilder =
                            originalRequest.newBuilder().header("Authentication",
                                    encodeCredentials(String.valueOf(username), password))
                                    .method(originalRequest.method(), originalRequest.body());

                    request = requestBuilder.build();

                }

                return chain.proceed(request);

            }
        });

        httpClient = builder.build();

        return httpClient;

    }

    /**
     * Returns the store for the current environment, so getLoginUsername and getLoginPassword read
     * the credentials saved under that environment. It is a different PreferencesStore class from
     * the one the interceptors read the language from.
     */
    public static PreferencesStore getPreferences() {
        return DataSourceFactory.createPreferences(getEnvironment());
    }

    public static Long getLoginUsername() {
        return getPreferences().getLong(PreferenceKey.LOGIN_USERNAME.getKey());
    }

    public static String getLoginPassword() {
        return getPreferences().getString(PreferenceKey.LOGIN_PASSWORD.getKey());
    }

    /**
     * The builder already holds a real encoded token rather than "none", so createClient's
     * interceptor leaves it as it is. Callers still set the URL and the method.
     */
    public static Request.Builder authHeaderBuilder(String username, String password) {

        String authHeader = encodeCredentials(username, password);
        return new Request.Builder()
                .header("Authentication", authHeader);

    }

    /**
     * If building the token or the headers throws, the URL is returned without an Authentication
     * header and the error is only printed.
     */
    public static GlideUrl glideHeaders(String url, String username, String password) {

        GlideUrl glideUrl = null;

        try {
            String authHeader = encodeCredentials(username, password);
            glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Authentication", authHeader)
                    .build()
            );
        } catch (Exception e) {
            glideUrl = new GlideUrl(url);
            e.printStackTrace();
        }

        return glideUrl;

    }

    public static String encodeCredentials(String username, String password) {
        TokenEncryptor encryptor = new TokenEncryptor();
        return encryptor.encrypt(username, password);
    }

    /**
     * Only 200 counts as success: 201, 204 or any other unlisted code ends in a plain
     * ResponseCodeException. All of these are unchecked, since the method declares none.
     */
    public static void checkResponseCode(int code) {

        switch (code) {
            case 200:
                break;
            case 400:
                throw new ResponseCode400Exception();
            case 401:
                throw new ResponseCode401Exception();
            case 403:
                throw new ResponseCode403Exception();
            case 404:
                throw new ResponseCode404Exception();
            case 406:
                throw new ResponseCode406Exception();
            case 500:
                throw new ResponseCode500Exception();
            default:
                throw new ResponseCodeException();
        }

    }

    /**
     * Builds a fresh client on every call. A non-200 response is closed before checkResponseCode
     * throws, so the caller only ever receives a 200 response, whose body it must close.
     */
    public static Response execute(Request request) throws IOException {
        OkHttpClient client = ApiClients.createClient();
        Response response = client.newCall(request).execute();
        if (response.code() != 200) {
            response.close();
        }
        ApiClients.checkResponseCode(response.code());
        return response;
    }

}
