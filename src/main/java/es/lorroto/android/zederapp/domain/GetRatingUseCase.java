package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.rating.RatingResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.k;

public class GetRatingUseCase extends BaseUseCase{

    /**
     * Fetches the rating for ratingUuid from the ApiService returned by getApiService(); the uuid
     * is passed on unchanged.
     */
    public k<RatingResponse> fetchRating(final String ratingUuid){

        return getApiService().b(new io.reactivex.c.e<ApiService,RatingResponse>() {
            @Override
            public RatingResponse a(ApiService apiService) {
                return apiService.getRating(ratingUuid);
            }
        });
    }
}
