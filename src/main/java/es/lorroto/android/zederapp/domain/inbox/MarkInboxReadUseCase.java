/*
 * Marks one inbox message as read by sending a confirm request for its id through the API service
 * once the returned Single is subscribed.
 */
package es.lorroto.android.zederapp.domain.inbox;

import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class MarkInboxReadUseCase extends BaseUseCase {

    public Single<Boolean> markRead(final String messageId) {

        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                // confirms the message, we don't care about the response
                apiService.confirmMessage(messageId);
                // Emits true whenever confirmMessage returns; only a thrown exception becomes an
                // error.
                return true;
            }
        });
    }
}
