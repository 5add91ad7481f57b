/*
 * Link used for instruction pictures. Depending on the constructor it carries either an id and a
 * url or a guid alone, and the other fields stay null. Only url can be changed afterwards.
 */
package es.lorroto.android.zederapp.data.entity.instruction;

import com.google.gson.annotations.SerializedName;

public class LinkEntity  {

    @SerializedName(value = GUID)
    private String guid;

    @SerializedName(value = URL)
    private String url;

    @SerializedName(value = ID)
    private String id;

    public LinkEntity(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public LinkEntity(String guid) {
        this.guid = guid;
    }

    public String getUrl() {
        return url;
    }

    public String getGuid() {
        return guid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static final String GUID = "guid";
    public static final String URL = "url";
    public static final String ID = "id";
}
