/*
 * Gson target for one InstructionEntity under the key data, with an error flag beside it. Only the
 * entity is exposed, and it is null when data is missing.
 */
package es.lorroto.android.zederapp.data.entity.instruction.viewer;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;

public class InstructionViewerResponse {

    public static final String ERROR = "error";
    public static final String DATA = "data";

    @SerializedName(ERROR)
    private boolean error;
    @SerializedName(DATA)
    private InstructionEntity data;


    public InstructionEntity getData() {
        return data;
    }
}
