package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.location.LocationResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.k;

public class GetLocationByIdUseCase extends BaseUseCase{

    /**
     * Passes locationId to getLocationsForWorker and emits the LocationResponse it returns as is.
     */
    public k<LocationResponse> getLocationById(final Long locationId){

        return getApiService().b(new io.reactivex.c.e<ApiService,LocationResponse>() {
            @Override
            public LocationResponse a(ApiService apiService){
                return apiService.getLocationsForWorker(locationId);
            }
        });
    }
}
