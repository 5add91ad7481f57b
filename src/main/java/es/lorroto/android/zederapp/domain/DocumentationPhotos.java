/*
 * Deletes one documentation photo by id through ApiService and emits the DocumentationPhotosEntity
 * that the call returns. The request runs only when the Single is subscribed.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationPhotosEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class DocumentationPhotos extends BaseUseCase {

    public Single<DocumentationPhotosEntity> deletePhoto(final String photoId) {
        return getApiService().map(new Function<ApiService, DocumentationPhotosEntity>() {
            @Override
            public DocumentationPhotosEntity apply(ApiService apiService) {
                return apiService.deleteDocumentationPhotoAndList(photoId);
            }
        });
    }
}
