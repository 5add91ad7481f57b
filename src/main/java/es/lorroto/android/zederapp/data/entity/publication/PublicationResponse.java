/*
 * Response envelope whose data key holds the publications container, added to the fields
 * BaseResponse already maps.
 */
package es.lorroto.android.zederapp.data.entity.publication;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;

public class PublicationResponse extends BaseResponse {

	public static final String DATA = "data";

	@SerializedName(value = DATA)
	private PublicationDocumentResponse data;

	public PublicationDocumentResponse getData() {
		return data;
	}
}
