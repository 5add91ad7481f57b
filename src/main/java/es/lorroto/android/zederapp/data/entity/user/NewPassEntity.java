/*
 * Request body carrying a new password and its confirmation, which Gson writes under the password
 * and passwordConfirmation keys. The two strings are stored as given, without being compared.
 */
package es.lorroto.android.zederapp.data.entity.user;

import com.google.gson.annotations.SerializedName;

public class NewPassEntity {

	public static final String PASSWORD = "password";
	public static final String PASSWORD_CONFIRMATION = "passwordConfirmation";

	@SerializedName(value = PASSWORD)
	private String password;

	@SerializedName(value = PASSWORD_CONFIRMATION)
	private String passwordConfirmation;

	public NewPassEntity(String password, String passwordConfirmation) {
		this.password = password;
		this.passwordConfirmation = passwordConfirmation;
	}
}
