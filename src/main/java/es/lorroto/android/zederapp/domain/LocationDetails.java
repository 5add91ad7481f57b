/*
 * Confirms a location by id and unwraps the response. The first map calls
 * ApiService.confirmLocation. The second map emits the contained LocationData, or turns an error
 * response into a ResponseCodeException.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.location.SingleLocationResponse;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public class LocationDetails extends BaseUseCase{
    public Single<LocationData> confirmLocation(final String locationId) {

        return getApiService().map(new Function<ApiService, SingleLocationResponse>() {
            @Override
            public SingleLocationResponse apply(ApiService apiService) {
                return apiService.confirmLocation(locationId);
            }
        }).map(new Function<SingleLocationResponse, LocationData>() {
            @Override
            public LocationData apply(SingleLocationResponse singleLocationResponse) {
                if (!singleLocationResponse.isError()) {
                    return singleLocationResponse.getData();
                } else {
                    // An unchecked exception thrown inside map ends the Single with this error,
                    // carrying the server's message. Subscribers therefore receive both failed
                    // calls and error responses in onError.
                    throw new ResponseCodeException(singleLocationResponse.getErrorMessage());
                }
            }
        });
    }
}
