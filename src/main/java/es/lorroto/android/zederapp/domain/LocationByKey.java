package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.location.SingleLocationResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;
import io.reactivex.k;

public class LocationByKey extends BaseUseCase {

    public k<SingleLocationResponse> getLocationByKey(final String key) {
        return getApiService().b(new e<ApiService, SingleLocationResponse>() {
            @Override
            public SingleLocationResponse a(ApiService apiService) {
                return apiService.getLocationByUuid(key);
            }
        });
    }
}
