package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public class SetCurrentStep extends BaseUseCase {

    public Single<Boolean> updateStep(final int step) {
        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                apiService.deleteStep(step);
                return true;
            }
        });
    }
}
