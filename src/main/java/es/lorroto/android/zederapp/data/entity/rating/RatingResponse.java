/*
 * Response envelope that adds the single rating object read from the data key to the BaseResponse
 * fields.
 */
package es.lorroto.android.zederapp.data.entity.rating;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;

public class RatingResponse extends BaseResponse {

	public static final String DATA = "data";

	@SerializedName(value = DATA)
	private RatingEntity data;

	public RatingEntity getData() {
		return data;
	}
}
