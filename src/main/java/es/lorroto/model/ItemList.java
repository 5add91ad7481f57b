/*
 * Gson wrapper for the JSON items array of navigation items; null if the key is missing.
 */
package es.lorroto.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemList
{
    @SerializedName("items")
    private List<NavigationItem> items;

    public List<NavigationItem> getItems()
    {
        return items;
    }
}
