/*
 * Archives one inbox message through the API service and turns an error flag in the server's
 * BaseResponse into a ResponseCodeException, so callers get a failed Single instead of true.
 */
package es.lorroto.android.zederapp.domain.inbox;

import es.lorroto.android.zederapp.data.entity.BaseResponse;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class SendInboxUseCase extends BaseUseCase {

    public Single<Boolean> archive(final String messageId) {

        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                // archive the message and fail on an error response
                BaseResponse response = apiService.archiveMessage(messageId);

                // Only a flag equal to TRUE fails; false, or a null Boolean, falls through and
                // emits true.
                if(Boolean.TRUE.equals(response.isError())) {
                    throw new ResponseCodeException(response.getErrorMessage());
                }

                return true;
            }
        });
    }
}
