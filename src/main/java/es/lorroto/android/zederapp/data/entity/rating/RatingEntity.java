/*
 * Models one rating, linking a source worker and a target worker to a list of scored questions.
 * Gson fills every field, but only the questions have a getter here.
 */
package es.lorroto.android.zederapp.data.entity.rating;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;

import java.util.List;

public class RatingEntity {
	public static final String RATING_ID = "id";
	/**
	 * The push timestamp is read from the displayDate key, not from a key named after the field.
	 */
	public static final String PUSH_TIMESTAMP = "displayDate";
	public static final String SOURCE_WORKER = "sourceWorker";
	public static final String TARGET_WORKER = "targetWorker";
	public static final String RATING_QUESTIONS = "questions";

	@SerializedName(value = RATING_ID)
	private String id;
	@SerializedName(value = PUSH_TIMESTAMP)
	private Long pushTimestamp;
	@SerializedName(value = SOURCE_WORKER)
	private SimpleUserEntity sourceWorker;
	@SerializedName(value = TARGET_WORKER)
	private SimpleUserEntity targetWorker;
	@SerializedName(value = RATING_QUESTIONS)
	private List<RatingQuestionEntity> questions;

	public List<RatingQuestionEntity> getQuestions() {
		return questions;
	}
}
