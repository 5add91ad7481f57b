/*
 * Submits a file of the given document type as a step photo through ApiService. It emits true when
 * the call returns without throwing; the upload runs on subscription.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.DocumentType;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.io.File;

public class FileUpload extends BaseUseCase {

    public Single<Boolean> uploadFile(final DocumentType type, final File file) {
        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                apiService.submitStepPhoto(type, file);
                return true;
            }
        });
    }
}
