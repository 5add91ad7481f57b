package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.publication.PublicationResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;
import io.reactivex.k;

public class Publication extends BaseUseCase{

    public k<PublicationResponse> getPublications() {

        return getApiService().b(new e<ApiService, PublicationResponse>() {
            @Override
            public PublicationResponse a(ApiService apiService) {
                return apiService.getPublications();
            }
        });
    }
}
