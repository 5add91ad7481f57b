package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationPhotosEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;
import io.reactivex.k;

public class CurrentDocumentationPhotos extends BaseUseCase {

    public k<DocumentationPhotosEntity> getDocumentationPhotos() {
        return getApiService().b(new e<ApiService, DocumentationPhotosEntity>() {
            @Override
            public DocumentationPhotosEntity a(ApiService apiService) {
                return apiService.getAllDocumentationPhotos();
            }
        });
    }
}
