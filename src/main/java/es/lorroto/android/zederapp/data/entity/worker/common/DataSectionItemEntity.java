/*
 * Gson model for one entry in a section, read from the keys named by its constants. Each getter
 * returns the raw parsed value, so a missing key gives null, and textColor stays a boxed Integer
 * so that null is possible.
 */
package es.lorroto.android.zederapp.data.entity.worker.common;

import com.google.gson.annotations.SerializedName;

public class DataSectionItemEntity {

    public static final String CONTENT_TYPE = "contentType";
    public static final String TITLE = "title";
    public static final String TEXT = "text";
    public static final String URL = "url";
    public static final String TEXT_COLOR = "textColor";

    @SerializedName(CONTENT_TYPE)
    private String contentType;

    @SerializedName(TITLE)
    private String title;

    @SerializedName(TEXT)
    private String text;

    @SerializedName(URL)
    private String url;

    @SerializedName(TEXT_COLOR)
    private Integer textColor;

    public String getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public Integer getTextColor() {
        return textColor;
    }

    /**
     * Integer.toHexString prints the int's 32 bits unsigned and without leading zeros. An ARGB
     * value 0xFF00FF00 (stored as -16711936) gives "#ff00ff00", 255 gives "#ff", and a null color
     * gives null instead of a string.
     */
    public String getTextColorHex() {
        return textColor != null ? "#" + Integer.toHexString(textColor) : null;
    }
}
