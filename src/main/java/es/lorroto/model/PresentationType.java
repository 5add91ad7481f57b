/*
 * How an item is shown, mapped from the JSON strings push, modal and external.
 */
package es.lorroto.model;

import com.google.gson.annotations.SerializedName;

public enum PresentationType
{
    @SerializedName("push") PUSH,
    @SerializedName("modal") MODAL,
    @SerializedName("external") EXTERNAL;
}
