/*
 * Wraps one LocationData under data, on top of BaseResponse. Unlike the list response it has a
 * setter, so the entry can be replaced after parsing.
 */
package es.lorroto.android.zederapp.data.entity.location;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;

public class SingleLocationResponse extends BaseResponse {

    public static final String DATA = "data";

    @SerializedName(DATA)
    private LocationData data;

    public LocationData getData() {
        return data;
    }

    public void setData(LocationData data) {
        this.data = data;
    }
}
