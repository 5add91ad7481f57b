/*
 * Fetches the start message from the API service once the returned Single is subscribed, and emits
 * the StartMessageResponse as returned.
 */
package es.lorroto.android.zederapp.domain.user;

import es.lorroto.android.zederapp.data.entity.user.StartMessageResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class GetStartMessageUseCase extends BaseUseCase {

    public Single<StartMessageResponse> getStartMessage() {

        return getApiService().map(new Function<ApiService, StartMessageResponse>() {
            @Override
            public StartMessageResponse apply(ApiService apiService) {
                // An exception here reaches subscribers as the Single's error, and there is no
                // retry.
                return apiService.getStartMessage();
            }
        });
    }
}
