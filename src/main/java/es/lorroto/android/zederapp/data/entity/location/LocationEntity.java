/*
 * Gson holder for the list of LocationData under the key locations; the list is null when the key
 * is absent.
 */
package es.lorroto.android.zederapp.data.entity.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationEntity {

    public static final String LOCATIONS = "locations";

    @SerializedName(LOCATIONS)
    private List<LocationData> locations;

    public List<LocationData> getLocations() {
        return locations;
    }
}
