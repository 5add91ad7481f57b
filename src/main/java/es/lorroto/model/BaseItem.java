/*
 * Abstract base for list items holding the id, order, type and presentation type that Gson reads
 * from the annotated JSON keys. There are no setters, so only Gson or subclass constructors fill
 * these fields.
 */
package es.lorroto.model;

import com.google.gson.annotations.SerializedName;

public abstract class BaseItem
{
    @SerializedName("id")
    protected String itemId;

    /**
     * Boxed Integer, so it is null when the JSON has no order.
     */
    @SerializedName("order")
    protected Integer order;

    @SerializedName("type")
    protected ItemType type;

    @SerializedName("presentationType")
    protected PresentationType presentationType;


    public String getItemId()
    {
        return itemId;
    }

    public Integer getOrder()
    {
        return order;
    }

    public ItemType getType()
    {
        return type;
    }

    public PresentationType getPresentationType()
    {
        return presentationType;
    }
}
