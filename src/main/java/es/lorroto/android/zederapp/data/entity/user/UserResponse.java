/*
 * Response carrying a user under the data key and an error flag under error. Only the user has a
 * getter here.
 */
package es.lorroto.android.zederapp.data.entity.user;

import com.google.gson.annotations.SerializedName;

public class UserResponse {

	public static final String DATA = "data";
	public static final String ERROR = "error";

	@SerializedName(value = DATA)
	private UserEntity dataEntity;
	@SerializedName(value = ERROR)
	private Boolean error;

	public UserEntity getData() {
		return dataEntity;
	}
}
