/*
 * Gson target for a list of instruction types under data, plus an error flag. Only the list is
 * exposed, and it is null when data is absent.
 */
package es.lorroto.android.zederapp.data.entity.instruction.type;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstructionTypeResponse {

    public static final String ERROR = "error";
    public static final String DATA = "data";

    @SerializedName(ERROR)
    private boolean error;
    @SerializedName(DATA)
    private List<InstructionTypeEntity> instructionTypes;

    public List<InstructionTypeEntity> getInstructionTypes() {
        return instructionTypes;
    }
}
