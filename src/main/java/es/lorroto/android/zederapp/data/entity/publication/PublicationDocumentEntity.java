/*
 * Models one publication document as Gson fills it from the keys named by the constants. It also
 * has a copy constructor and value equality over its content fields.
 */
package es.lorroto.android.zederapp.data.entity.publication;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PublicationDocumentEntity {

	public static final String ID = "id";
	public static final String CONTENT_TYPE = "contentType";
	public static final String DISPLAY_DATE = "displayDate";
	public static final String TITLE = "title";
	public static final String URL = "url";
	public static final String COMPANY = "company";
	public static final String CATEGORY = "category";

	@SerializedName(value = ID)
	private String id;
	@SerializedName(value = CONTENT_TYPE)
	private String contentType;
	@SerializedName(value = DISPLAY_DATE)
	private Long displayDate;
	@SerializedName(value = TITLE)
	private String title;
	@SerializedName(value = URL)
	private String url;
	@SerializedName(value = COMPANY)
	private SimpleEntity company;
	@SerializedName(value = CATEGORY)
	private SimpleEntity category;

	/**
	 * Copies each field that is non-null in copy. Fields that are null there stay null here, and a
	 * null copy yields an object with every field null. Company and category are assigned by
	 * reference, so both objects share the same instances.
	 */
	public PublicationDocumentEntity(PublicationDocumentEntity copy) {
		if (copy != null) {
			if (copy.getId() != null) id = copy.getId();
			if (copy.getContentType() != null) contentType = copy.getContentType();
			if (copy.getDisplayDate() != null) displayDate = copy.getDisplayDate();
			if (copy.getTitle() != null) title = copy.getTitle();
			if (copy.getUrl() != null) url = copy.getUrl();
			if (copy.getCompany() != null) company = copy.getCompany();
			if (copy.getCategory() != null) category = copy.getCategory();
		}
	}

	public String getId() {
		return id;
	}

	public String getContentType() {
		return contentType;
	}

	public Long getDisplayDate() {
		return displayDate;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public SimpleEntity getCompany() {
		return company;
	}

	public SimpleEntity getCategory() {
		return category;
	}

	/**
	 * Compares content only. The id is not tested, so two documents with different ids but equal
	 * type, date, title, url, company and category are equal. TextUtils.equals and Objects.equals
	 * treat two nulls as equal, and company and category compare through their own equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (!(o instanceof PublicationDocumentEntity)) return false;
		if (!TextUtils.equals(contentType, ((PublicationDocumentEntity) o).contentType)) return false;
		if (!Objects.equals(displayDate, ((PublicationDocumentEntity) o).displayDate)) return false;
		if (!TextUtils.equals(title, ((PublicationDocumentEntity) o).title)) return false;
		if (!TextUtils.equals(url, ((PublicationDocumentEntity) o).url)) return false;
		if (!Objects.equals(company, ((PublicationDocumentEntity) o).company)) return false;
		return Objects.equals(category, ((PublicationDocumentEntity) o).category);
	}
}
