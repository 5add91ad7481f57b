/*
 * Gson target for the object holding the list of publications under the publications key. The list
 * stays null when the key is absent.
 */
package es.lorroto.android.zederapp.data.entity.publication;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PublicationDocumentResponse {

	public static final String PUBLICATIONS = "publications";

	@SerializedName(value = PUBLICATIONS)
	private List<PublicationDocumentEntity> publications;

	public List<PublicationDocumentEntity> getPublications() {
		return publications;
	}
}
