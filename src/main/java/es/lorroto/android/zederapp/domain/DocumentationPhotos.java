package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationPhotosEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;
import io.reactivex.k;

public class DocumentationPhotos extends BaseUseCase {

    public k<DocumentationPhotosEntity> getDocumentationPhotos(final String uuid) {
        return getApiService().b(new e<ApiService, DocumentationPhotosEntity>() {
            @Override
            public DocumentationPhotosEntity a(ApiService apiService) {
                return apiService.getDocumentationPhotos(uuid);
            }
        });
    }
}
