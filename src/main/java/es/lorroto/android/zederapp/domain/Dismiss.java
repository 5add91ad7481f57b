package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;
import io.reactivex.k;

public class Dismiss extends BaseUseCase {

    public k<Boolean> dismiss(final String location) {
        return getApiService().b(new e<ApiService, Boolean>() {
            @Override
            public Boolean a(ApiService apiService) {
                apiService.deleteLocation(location);
                return null;
            }
        });
    }
}
