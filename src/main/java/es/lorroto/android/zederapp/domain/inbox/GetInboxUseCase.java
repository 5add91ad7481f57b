package es.lorroto.android.zederapp.domain.inbox;

import es.lorroto.android.zederapp.data.entity.inbox.InboxDataEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.k;

public class GetInboxUseCase extends BaseUseCase {

    public k<InboxDataEntity> loadEnvironment() {

        return getApiService().b(new Function<ApiService, InboxDataEntity>() {
            @Override
            public InboxDataEntity apply(ApiService apiService) {
                return apiService.getInbox();
            }
        }).a(2L);
    }
}
