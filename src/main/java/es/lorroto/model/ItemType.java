/*
 * Item kinds mapped from the JSON strings "app" and "web".
 */
package es.lorroto.model;

import com.google.gson.annotations.SerializedName;

public enum ItemType
{
    @SerializedName("app") APP,
    @SerializedName("web") WEB;
}
