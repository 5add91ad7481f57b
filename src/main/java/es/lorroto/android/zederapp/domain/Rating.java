package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.rating.RatingResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;

public class Rating extends BaseUseCase{


    public io.reactivex.k<RatingResponse> getRating(final String uuid) {
        return getApiService().b(new e<ApiService, RatingResponse>() {
            @Override
            public RatingResponse a(ApiService apiService) {
                return apiService.getRatingByUuid(uuid);
            }
        });
    }
}
