/*
 * One start message with a title and a text, filled by Gson from keys of the same names.
 */
package es.lorroto.android.zederapp.data.entity.user;

import com.google.gson.annotations.SerializedName;

public class StartMessageEntity {

	public static final String TITLE = "title";
	public static final String TEXT = "text";

	@SerializedName(value = TITLE)
	private String title;
	@SerializedName(value = TEXT)
	private String text;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
