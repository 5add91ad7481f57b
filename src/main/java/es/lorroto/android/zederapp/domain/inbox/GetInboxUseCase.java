/*
 * Loads the whole inbox from the API service and retries a load that fails.
 */
package es.lorroto.android.zederapp.domain.inbox;

import es.lorroto.android.zederapp.data.entity.inbox.InboxDataEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class GetInboxUseCase extends BaseUseCase {

    public Single<InboxDataEntity> getInbox() {

        // retry(2L) resubscribes the whole chain up to twice, for three attempts in all: two
        // failures then a success emit the inbox, and three failures emit the last error.
        return getApiService().map(new Function<ApiService, InboxDataEntity>() {
            @Override
            public InboxDataEntity apply(ApiService apiService) {
                return apiService.getInbox();
            }
        }).retry(2L);
    }
}
