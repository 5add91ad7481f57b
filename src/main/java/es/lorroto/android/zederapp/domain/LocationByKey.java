/*
 * Sends a location, given as a JSON string, to ApiService.updateLocation and emits the
 * SingleLocationResponse unchanged. An error flag in that response is not checked here.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.location.SingleLocationResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class LocationByKey extends BaseUseCase {

    public Single<SingleLocationResponse> updateLocation(final String locationJson) {
        return getApiService().map(new Function<ApiService, SingleLocationResponse>() {
            @Override
            public SingleLocationResponse apply(ApiService apiService) {
                return apiService.updateLocation(locationJson);
            }
        });
    }
}
