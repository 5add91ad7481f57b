package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.DocumentType;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;
import io.reactivex.k;

import java.io.File;

public class FileUpload extends BaseUseCase {

    public k<Boolean> uploadFile(final DocumentType type, final File file) {
        return getApiService().b(new e<ApiService, Boolean>() {
            @Override
            public Boolean a(ApiService apiService) {
                apiService.submitStepPhoto(type, file);
                return true;
            }
        });
    }
}
