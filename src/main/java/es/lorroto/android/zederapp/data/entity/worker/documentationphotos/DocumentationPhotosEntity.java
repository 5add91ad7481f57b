/*
 * Gson model for the documentation payload: the list of photo entries plus a remaining skip-days
 * count. The count is a boxed Integer, so it reads as null when the key is absent.
 */
package es.lorroto.android.zederapp.data.entity.worker.documentationphotos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentationPhotosEntity {

    public static final String PHOTOS = "photos";
    public static final String REMAINING_SKIP_DAYS = "remainingSkipDays";

    @SerializedName(PHOTOS)
    private List<DocumentationPhotosPhotoEntity> photos;

    @SerializedName(REMAINING_SKIP_DAYS)
    private Integer remainingSkipDays;

    public Integer getRemainingSkipDays() {
        return remainingSkipDays;
    }

    public List<DocumentationPhotosPhotoEntity> getPhotos() {
        return photos;
    }
}
