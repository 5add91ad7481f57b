/*
 * Rejects one inbox message through the API service once the returned Single is subscribed, and
 * emits true after the call returns.
 */
package es.lorroto.android.zederapp.domain.inbox;

import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public class DeleteInboxMessageUseCase extends BaseUseCase {

    public Single<Boolean> reject(final String messageId) {

        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                // The message is not deleted; archiving goes through SendInboxUseCase.
                apiService.rejectMessage(messageId);
                // True only means rejectMessage did not throw; whatever it returns is discarded.
                return true;
            }
        });
    }
}
