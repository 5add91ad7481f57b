package es.lorroto.android.zederapp.domain.inbox;

import es.lorroto.android.zederapp.data.entity.inbox.InboxMessageEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.k;

public class GetInboxMessageUseCase extends BaseUseCase {

    public k<InboxMessageEntity> getInboxMessage(final String messageId) {

        return getApiService().b(new Function<ApiService, InboxMessageEntity>() {
            @Override
            public InboxMessageEntity apply(ApiService apiService) {
                return apiService.getInboxMessage(messageId);
            }
        })
        ;
    }
}
