/*
 * Navigation entry parsed by Gson: the shared item fields from BaseItem plus an image and a list
 * of per-language entries.
 */
package es.lorroto.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NavigationItem extends BaseItem
{
    @SerializedName("image")
    private Image image;

    @SerializedName("localizedInfo")
    private List<LocalizedInfo> localizedInfo;


    public Image getImage()
    {
        return image;
    }

    public List<LocalizedInfo> getLocalizedInfo()
    {
        return localizedInfo;
    }
}
