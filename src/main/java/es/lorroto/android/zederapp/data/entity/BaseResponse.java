/*
 * Gson-mapped base for API responses, carrying an error flag and an error message read from the
 * "error" and "errorMessage" keys.
 */
package es.lorroto.android.zederapp.data.entity;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
	public static final String ERROR_MESSAGE = "errorMessage";
	public static final String ERROR = "error";

	@SerializedName(value = ERROR)
	private Boolean error;

	@SerializedName(value = ERROR_MESSAGE)
	private String errorMessage;

	public Boolean isError() {
		// A missing or null "error" field reads as false instead of failing on unboxing.
		return error != null && error;
	}

	public void setError(Boolean error) {
		this.error = error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
