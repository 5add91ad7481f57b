/*
 * Loads publications through ApiService and emits the PublicationResponse as returned; the request
 * runs only on subscription.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.publication.PublicationResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class Publication extends BaseUseCase{

    public Single<PublicationResponse> getPublications() {

        return getApiService().map(new Function<ApiService, PublicationResponse>() {
            @Override
            public PublicationResponse apply(ApiService apiService) {
                return apiService.getPublications();
            }
        });
    }
}
