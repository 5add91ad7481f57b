/*
 * Holds one media item that Gson maps from the JSON keys id, url, dateCreated and localPath. The
 * public constants are those key names, and only id and url can be read through getters.
 */
package es.lorroto.android.zederapp.data.entity.instruction.media;

import com.google.gson.annotations.SerializedName;

public class InstructionMediaEntity {

    public static final String ID = "id";
    public static final String URL = "url";
    public static final String DATE_CREATED = "dateCreated";
    public static final String LOCAL_PATH = "localPath";

    @SerializedName(ID)
    private String id;
    @SerializedName(URL)
    private String url;
    @SerializedName(DATE_CREATED)
    private Long dateCreated;
    @SerializedName(LOCAL_PATH)
    private String localPath;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
