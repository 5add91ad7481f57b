package es.lorroto.model;

import com.google.gson.annotations.SerializedName;

public class Response
{
    @SerializedName("meta")
    private Meta2 meta;

    @SerializedName("data")
    private ItemList data;

    public Meta2 getMeta()
    {
        return meta;
    }

    public ItemList getData()
    {
        return data;
    }

}
