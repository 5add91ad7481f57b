/*
 * Container for the start messages list and the count of unread messages, each null when its key
 * is absent. Because it extends BaseResponse, Gson also maps those inherited fields at this level.
 */
package es.lorroto.android.zederapp.data.entity.user;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;

import java.util.List;

public class StartMessagesResponse extends BaseResponse {

	public static final String START_MESSAGES = "startMessages";
	public static final String UNREAD_MESSAGES = "unreadMessages";

	@SerializedName(value = START_MESSAGES)
	List<StartMessageEntity> messages;
	@SerializedName(value = UNREAD_MESSAGES)
	Integer unreadMessages;

	public List<StartMessageEntity> getMessages() {
		return messages;
	}

	public Integer getUnreadMessages() {
		return unreadMessages;
	}
}
