/*
 * Wraps one getLocationsForWorker call on the ApiService from getApiService() in a Single, with no
 * error check of the response.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.location.LocationResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class GetLocationByIdUseCase extends BaseUseCase{

    /**
     * Passes ownerId to getLocationsForWorker and emits the LocationResponse it returns as is.
     */
    public Single<LocationResponse> getOwnerLocations(final Long ownerId){

        return getApiService().map(new Function<ApiService,LocationResponse>() {
            @Override
            public LocationResponse apply(ApiService apiService){
                // A null ownerId is passed through unchanged, unlike the empty-string substitution
                // in GetInstructionWorkersUseCase.
                return apiService.getLocationsForWorker(ownerId);
            }
        });
    }
}
