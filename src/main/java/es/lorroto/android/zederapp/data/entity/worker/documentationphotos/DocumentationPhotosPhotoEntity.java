/*
 * Gson model for one documentation photo, with id, title, raw type string and URL. Only the type
 * is changed on read, where it is turned into a DocumentType.
 */
package es.lorroto.android.zederapp.data.entity.worker.documentationphotos;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.model.DocumentType;

public class DocumentationPhotosPhotoEntity {

    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String URL = "url";

    @SerializedName(ID)
    private String id;

    @SerializedName(TITLE)
    private String title;

    @SerializedName(TYPE)
    private String type;

    @SerializedName(URL)
    private String url;

    /**
     * The type is upper-cased and looked up by enum name, so "other" becomes OTHER. Any exception
     * sends the result to OTHER instead of reaching the caller, including an
     * IllegalArgumentException for an unknown name or a NullPointerException when type is null.
     */
    public DocumentType getType() {

        DocumentType documentType;

        try {
            documentType = DocumentType.valueOf(type.toUpperCase());
        } catch (Exception e) {
            documentType = DocumentType.OTHER;
        }

        return documentType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
