package es.lorroto.android.zederapp.domain.inbox;

import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.k;

public class MarkInboxReadUseCase extends BaseUseCase {

    public k<Boolean> markRead(final String messageId) {

        return getApiService().b(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                // just do the call to mark message as read, we don't care about the response
                apiService.deleteDocumentationPhoto(messageId);
                return true;
            }
        });
    }
}
