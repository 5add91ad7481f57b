/*
 * Gson target that wraps the list of autocomplete entries found under the "result" key.
 */
package es.lorroto.android.zederapp.data.entity.autocomplete;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutoCompleteEntity {
    public static final String RESULT = "result";

    @SerializedName(value = RESULT)
    private List<AutoCompleteResultEntity> result;


}
