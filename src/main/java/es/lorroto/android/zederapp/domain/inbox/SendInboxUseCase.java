package es.lorroto.android.zederapp.domain.inbox;

import es.lorroto.android.zederapp.data.entity.BaseResponse;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.k;

public class SendInboxUseCase extends BaseUseCase {

    public k<Boolean> send(final String action) {

        return getApiService().b(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                // do the call to set the action and fail on an error response
                BaseResponse response = apiService.postAction(action);

                if(response.hasError()) {
                    throw new ResponseCodeException(response.getCode());
                }

                return true;
            }
        });
    }
}
