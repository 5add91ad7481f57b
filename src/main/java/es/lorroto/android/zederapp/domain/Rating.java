/*
 * Saves a rating, passed as a JSON string, through ApiService and emits the RatingResponse
 * unchanged. The request runs only when the Single is subscribed.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.rating.RatingResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public class Rating extends BaseUseCase{


    public Single<RatingResponse> saveRating(final String ratingJson) {
        return getApiService().map(new Function<ApiService, RatingResponse>() {
            @Override
            public RatingResponse apply(ApiService apiService) {
                return apiService.saveRating(ratingJson);
            }
        });
    }
}
