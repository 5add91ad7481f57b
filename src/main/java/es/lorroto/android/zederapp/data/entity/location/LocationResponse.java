/*
 * Places a LocationEntity under data, on top of BaseResponse, so a parsed reply reaches its
 * locations through getData().getLocations().
 */
package es.lorroto.android.zederapp.data.entity.location;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;

public class LocationResponse extends BaseResponse {

    public static final String DATA = "data";

    @SerializedName(DATA)
    private LocationEntity data;

    public LocationEntity getData() {
        return data;
    }
}
