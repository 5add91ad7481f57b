package es.lorroto.android.zederapp.domain.inbox;

import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class DeleteInboxMessageUseCase extends BaseUseCase {

    public Single<Boolean> delete(final String messageId) {

        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                // rejects the message: markMessageRead calls the reject endpoint. The message is not
                // deleted; archiving goes through SendInboxUseCase.
                apiService.markMessageRead(messageId);
                return true;
            }
        });
    }
}
