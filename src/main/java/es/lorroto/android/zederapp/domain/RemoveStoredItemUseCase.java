package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class RemoveStoredItemUseCase extends BaseUseCase{

    /**
     * Asks to be added to the location locationId through the ApiService from getApiService();
     * nothing from joinLocation is emitted.
     */
    public Single<Boolean> joinLocation(final String locationId){

        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService){

                apiService.joinLocation(locationId);
                return true;
            }
        });
    }

}
