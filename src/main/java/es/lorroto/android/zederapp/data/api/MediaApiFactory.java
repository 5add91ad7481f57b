/*
 * Builds Retrofit proxies of MediaApi rooted at the FileDataService URL, with a fresh OkHttp
 * client per call. The client uses the stored credentials, and for the offline queue it also sends
 * an x-Offline-Queue-Count header.
 */
package es.lorroto.android.zederapp.data.api;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MediaApiFactory {

    public MediaApi createMediaApi() {

        OkHttpClient client = ApiClients.createClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClients.getFileServiceUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();

        return retrofit.create(MediaApi.class);

    }

    /**
     * The count is fixed when the proxy is built: with 2, every upload through it sends
     * x-Offline-Queue-Count: 2, even if the queue changes later.
     */
    public MediaApi createMediaApiForQueue(int offlineQueueCount) {

        OkHttpClient client = ApiClients.createOfflineQueueClient(offlineQueueCount);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClients.getFileServiceUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();

        return retrofit.create(MediaApi.class);

    }

}
