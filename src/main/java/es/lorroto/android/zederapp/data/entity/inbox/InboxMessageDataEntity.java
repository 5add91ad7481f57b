/*
 * Gson wrapper that maps a single inbox message from the "data" key.
 */
package es.lorroto.android.zederapp.data.entity.inbox;

import com.google.gson.annotations.SerializedName;

public class InboxMessageDataEntity {
    public static final String DATA = "data";

    @SerializedName(DATA)
    private InboxMessageEntity data;
}
