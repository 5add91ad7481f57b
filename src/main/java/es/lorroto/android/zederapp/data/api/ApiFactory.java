/*
 * Turns the OkHttp clients from ApiClients into Retrofit proxies of MainApi with a Gson converter.
 * Each method builds a fresh client and Retrofit instance, so nothing is cached, and each call
 * also replaces the shared client in ApiClients. The methods differ only in which client supplies
 * the credentials (stored, stored plus a queue count, or passed in) and in the base URL.
 */
package es.lorroto.android.zederapp.data.api;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    public MainApi createApi() {

        OkHttpClient client = ApiClients.createClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClients.getDataServiceUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create())).build();

        return retrofit.create(MainApi.class);

    }

    public MainApi createApiForQueue(int offlineQueueCount) {

        OkHttpClient client = ApiClients.createOfflineQueueClient(offlineQueueCount);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClients.getDataServiceUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create())).build();

        return retrofit.create(MainApi.class);

    }

    /**
     * Uses the PublicService base with the same MainApi interface, so the relative paths resolve
     * under PublicService.svc/ instead of DataService.svc/.
     */
    public MainApi createPublicApi() {

        OkHttpClient client = ApiClients.createClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClients.getPublicServiceUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create())).build();

        return retrofit.create(MainApi.class);

    }

    /**
     * Calls through this proxy carry the given username and password, not the stored login, and no
     * Accept-Language header.
     */
    public MainApi createAuthenticatedApi(Long username, String password) {

        OkHttpClient client = ApiClients.createAuthClient(username, password);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClients.getDataServiceUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create())).build();

        return retrofit.create(MainApi.class);

    }

}
