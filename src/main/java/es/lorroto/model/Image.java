/*
 * Gson model for an image entry: a url and a placeholder string, each null when absent from the
 * JSON.
 */
package es.lorroto.model;

import com.google.gson.annotations.SerializedName;

public class Image
{
    @SerializedName("placeholder")
    private String placeholder;

    @SerializedName("url")
    private String url;

    public String getPlaceholder()
    {
        return placeholder;
    }

    public String getUrl()
    {
        return url;
    }
}
