/*
 * Per-language entry for a navigation item, with language code, URI, title and default and
 * disabled flags filled by Gson from the named keys.
 */
package es.lorroto.model;

import com.google.gson.annotations.SerializedName;

public class LocalizedInfo
{
    @SerializedName("lang")
    private String lang;

    @SerializedName("uri")
    private String uri;

    @SerializedName("title")
    private String title;

    @SerializedName("isDefault")
    private boolean isDefault;

    @SerializedName("isDisabled")
    private boolean isDisabled;

    /**
     * Builds an enabled default entry with no language set, so getLang returns null for it.
     */
    public LocalizedInfo(String uri, String title)
    {
        this.uri = uri;
        this.title = title;
        isDefault = true;
        isDisabled = false;
    }

    public String getLang()
    {
        return lang;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUri()
    {
        return uri;
    }

    public boolean isDefault()
    {
        return isDefault;
    }

    public boolean isDisabled()
    {
        return isDisabled;
    }
}
