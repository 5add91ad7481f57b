package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.location.SingleLocationResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;
import io.reactivex.k;

public class LocationByName extends BaseUseCase{

    public k<SingleLocationResponse> getLocationByName(final String code) {
        return getApiService().b(new e<ApiService, SingleLocationResponse>() {
            @Override
            public SingleLocationResponse a(ApiService apiService) {
                return apiService.getLocationByCode(code);
            }
        });
    }

}
