/*
 * Fetches one inbox message by id from the API service once the returned Single is subscribed.
 */
package es.lorroto.android.zederapp.domain.inbox;

import es.lorroto.android.zederapp.data.entity.inbox.InboxMessageEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class GetInboxMessageUseCase extends BaseUseCase {

    public Single<InboxMessageEntity> getInboxMessage(final String messageId) {

        return getApiService().map(new Function<ApiService, InboxMessageEntity>() {
            @Override
            public InboxMessageEntity apply(ApiService apiService) {
                // An exception thrown here becomes the Single's error, and a null result also
                // fails, since RxJava 2 map rejects null values.
                return apiService.getInboxMessage(messageId);
            }
        })
        ;
    }
}
