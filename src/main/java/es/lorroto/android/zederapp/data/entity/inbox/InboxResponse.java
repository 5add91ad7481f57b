/*
 * Inbox API response that adds the message-list payload under "data" to the error flag and message
 * inherited from BaseResponse.
 */
package es.lorroto.android.zederapp.data.entity.inbox;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;

public class InboxResponse extends BaseResponse {
    public static final String DATA = "data";

    @SerializedName(DATA)
    private InboxDataEntity data;

    public InboxDataEntity getData() {
        return data;
    }
}
