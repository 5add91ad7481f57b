package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.location.SingleLocationResponse;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;

public class LocationDetails extends BaseUseCase{
    public io.reactivex.k<LocationData> getLocationData(final String code) {

        return getApiService().b(new e<ApiService, SingleLocationResponse>() {
            @Override
            public SingleLocationResponse a(ApiService apiService) {
                return apiService.getLocation(code);
            }
        }).b(new e<SingleLocationResponse, LocationData>() {
            @Override
            public LocationData a(SingleLocationResponse singleLocationResponse) {
                if (!singleLocationResponse.isError()) {
                    return singleLocationResponse.getLocationData();
                } else {
                    throw new ResponseCodeException(singleLocationResponse.getErrorCode());
                }
            }
        });
    }
}
