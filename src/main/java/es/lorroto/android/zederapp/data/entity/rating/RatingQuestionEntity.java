/*
 * One rating question with its text and an integer answer that stays null until it is read or set.
 */
package es.lorroto.android.zederapp.data.entity.rating;

import com.google.gson.annotations.SerializedName;

public class RatingQuestionEntity {
	public static final String QUESTION_ID = "id";
	public static final String QUESTION_TEXT = "text";
	public static final String VALUE = "value";

	@SerializedName(value = QUESTION_ID)
	private String id;
	@SerializedName(value = QUESTION_TEXT)
	private String questionText;
	@SerializedName(value = VALUE)
	private Integer value;

	public String getQuestionText() {
		return questionText;
	}

	public Integer getValue() {
		return value;
	}

	/**
	 * Takes a primitive int, so once set, the value cannot be cleared back to null through this
	 * class.
	 */
	public void setValue(int value) {
		this.value = value;
	}
}
