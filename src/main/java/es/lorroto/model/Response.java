/*
 * Top-level Gson model for a response: a meta block and a data block holding the item list.
 */
package es.lorroto.model;

import com.google.gson.annotations.SerializedName;

public class Response
{
    @SerializedName("meta")
    private Meta meta;

    @SerializedName("data")
    private ItemList data;

    public Meta getMeta()
    {
        return meta;
    }

    public ItemList getData()
    {
        return data;
    }

}
