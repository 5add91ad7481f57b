/*
 * Response wrapper that adds the documentation payload under the "data" key to the fields
 * inherited from BaseResponse.
 */
package es.lorroto.android.zederapp.data.entity.worker.documentationphotos;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;

public class DocumentationResponse extends BaseResponse {

    public static final String DATA = "data";

    @SerializedName(DATA)
    private DocumentationPhotosEntity data;

    public DocumentationPhotosEntity getData() {
        return data;
    }
}
