/*
 * Deletes the given location through ApiService and emits true once the call returns; if the call
 * throws, the Single ends with that error instead.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class Dismiss extends BaseUseCase {

    public Single<Boolean> dismiss(final String location) {
        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                apiService.deleteLocation(location);
                return true;
            }
        });
    }
}
