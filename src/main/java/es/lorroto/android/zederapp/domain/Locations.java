package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.location.LocationResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;
import io.reactivex.k;

public class Locations extends BaseUseCase {

    public k<LocationResponse> getLocations() {

        return getApiService().b(new e<ApiService, LocationResponse>() {
            @Override
            public LocationResponse a(ApiService apiService) {
                return apiService.getLocations();
            }
        });
    }
}
