package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.k;

public class RemoveStoredItemUseCase extends BaseUseCase{

    /**
     * Asks to be added to the location ratingUuid through the ApiService from getApiService();
     * nothing from joinLocation is emitted.
     */
    public k<Boolean> removeStoredItem(final String ratingUuid){

        return getApiService().b(new io.reactivex.c.e<ApiService, Boolean>() {
            @Override
            public Boolean a(ApiService apiService){

                apiService.joinLocation(ratingUuid);
                return null;
            }
        });
    }

}
