package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.k;

public class GetLocationUseCase extends BaseUseCase{

    /**
     * Looks up location data for the given uuid through the ApiService supplied by
     * getApiService().
     */
    public k<LocationData> fetchLocation(final String locationUuid){

        return getApiService().b(new io.reactivex.c.e<ApiService,LocationData>() {
            @Override
            public LocationData a(ApiService apiService) {
                return apiService.getLocationData(locationUuid);
            }
        });
    }
}
