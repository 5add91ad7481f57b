/*
 * Fetches one RatingResponse by uuid through getRating on the ApiService that getApiService()
 * emits, and passes the response on unchanged.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.rating.RatingResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class GetRatingUseCase extends BaseUseCase{

    public Single<RatingResponse> fetchRating(final String ratingUuid){

        return getApiService().map(new Function<ApiService,RatingResponse>() {
            @Override
            public RatingResponse apply(ApiService apiService) {
                // A null ratingUuid is forwarded as it is; no substitution happens here.
                return apiService.getRating(ratingUuid);
            }
        });
    }
}
