package es.lorroto.android.zederapp.domain.user;

import es.lorroto.android.zederapp.data.entity.user.StartMessageResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.k;

public class GetStartMessageUseCase extends BaseUseCase {

    public k<StartMessageResponse> loadEnvironment() {

        return getApiService().b(new Function<ApiService, StartMessageResponse>() {
            @Override
            public StartMessageResponse apply(ApiService apiService) {
                return apiService.getStartMessage();
            }
        });
    }
}
