/*
 * Gson-mapped sender of an inbox message, with an id, a full name and a numeric type.
 */
package es.lorroto.android.zederapp.data.entity.inbox;

import com.google.gson.annotations.SerializedName;

public class InboxDataSenderEntity {
    public static final String TYPE = "type";
    public static final String FULL_NAME = "fullName";
    public static final String ID = "id";

    @SerializedName(value = ID)
    private String id;

    @SerializedName(value = FULL_NAME)
    private String fullName;

    @SerializedName(value = TYPE)
    private int type;

    public String getFullName() {
        return fullName;
    }

    @Override
    public String toString() {
        // The sender prints as its full name, so widgets that call toString show it; this is null
        // when "fullName" was absent.
        return fullName;
    }
}
