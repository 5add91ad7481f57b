/*
 * Fetches LocationData for one uuid by mapping the ApiService from getApiService() through
 * getLocationData, and emits the result without checking it.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class GetLocationUseCase extends BaseUseCase{

    public Single<LocationData> fetchLocation(final String locationUuid){

        return getApiService().map(new Function<ApiService,LocationData>() {
            @Override
            public LocationData apply(ApiService apiService) {
                // An exception from this call becomes the Single's error.
                return apiService.getLocationData(locationUuid);
            }
        });
    }
}
