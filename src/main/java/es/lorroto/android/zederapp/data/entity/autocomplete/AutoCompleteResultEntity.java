/*
 * Gson-mapped autocomplete entry with a name and an id.
 */
package es.lorroto.android.zederapp.data.entity.autocomplete;

import com.google.gson.annotations.SerializedName;

public class AutoCompleteResultEntity {
    public static final String NAME = "name";
    public static final String ID = "id";

    @SerializedName(value = NAME)
    private String name;

    @SerializedName(value = ID)
    private String id;


    @Override
    public String toString() {
        // Returns the name, so list widgets that render items through toString show it; a missing
        // name gives null.
        return getName();
    }

    public String getName() {
        return name;
    }
}
