package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;

public class SetCurrentStep extends BaseUseCase {

    public io.reactivex.k<Boolean> updateStep(final int step) {
        return getApiService().b(new e<ApiService, Boolean>() {
            @Override
            public Boolean a(ApiService apiService) {
                apiService.deleteStep(step);
                return null;
            }
        });
    }
}
