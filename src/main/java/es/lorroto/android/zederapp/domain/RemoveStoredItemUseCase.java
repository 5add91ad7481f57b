package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.k;

public class RemoveStoredItemUseCase extends BaseUseCase{

    /**
     * Deletes the rating for ratingUuid through the ApiService from getApiService(); nothing from
     * deleteRating is emitted.
     */
    public k<Boolean> removeStoredItem(final String ratingUuid){

        return getApiService().b(new io.reactivex.c.e<ApiService, Boolean>() {
            @Override
            public Boolean a(ApiService apiService){

                apiService.deleteRating(ratingUuid);
                return null;
            }
        });
    }

}
