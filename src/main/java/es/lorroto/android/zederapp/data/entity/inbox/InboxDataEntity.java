/*
 * Gson-mapped inbox payload holding the message list under the "messages" key; the list stays null
 * when that key is absent.
 */
package es.lorroto.android.zederapp.data.entity.inbox;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InboxDataEntity {
    public static final String MESSAGES = "messages";

    @SerializedName(MESSAGES)
    private List<InboxMessageEntity> messages;

    public List<InboxMessageEntity> getMessages() {
        return messages;
    }
}
