/*
 * Loads all locations through ApiService and emits the LocationResponse as returned, without
 * filtering.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.location.LocationResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class Locations extends BaseUseCase {

    public Single<LocationResponse> getLocations() {

        return getApiService().map(new Function<ApiService, LocationResponse>() {
            @Override
            public LocationResponse apply(ApiService apiService) {
                return apiService.getLocations();
            }
        });
    }
}
