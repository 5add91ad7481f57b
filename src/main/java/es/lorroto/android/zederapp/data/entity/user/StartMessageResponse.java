/*
 * Response envelope whose data key holds the start messages container. The field is
 * package-private, so code in this package can read it directly.
 */
package es.lorroto.android.zederapp.data.entity.user;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;

public class StartMessageResponse extends BaseResponse {

	public static final String DATA = "data";

	@SerializedName(value = DATA)
	StartMessagesResponse data;

	public StartMessagesResponse getData() {
		return data;
	}
}
