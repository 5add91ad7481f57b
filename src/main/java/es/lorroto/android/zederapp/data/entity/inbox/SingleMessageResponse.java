/*
 * Response holding one inbox message under "data"; it does not extend BaseResponse, so it has no
 * error fields.
 */
package es.lorroto.android.zederapp.data.entity.inbox;

import com.google.gson.annotations.SerializedName;

public class SingleMessageResponse {
    public static final String DATA = "data";

    @SerializedName(DATA)
    private InboxMessageEntity data;

    public InboxMessageEntity getData() {
        return data;
    }
}
