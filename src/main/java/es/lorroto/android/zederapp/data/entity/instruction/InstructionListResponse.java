/*
 * List-response envelope: it adds a "data" object holding the instructions wrapper to what
 * BaseResponse carries, and exposes it through getInstructions.
 */
package es.lorroto.android.zederapp.data.entity.instruction;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;

public class InstructionListResponse extends BaseResponse {

    @SerializedName(value = DATA)
    private InstructionInstructionsEntity instructions;

    public static final String DATA = "data";

    public InstructionInstructionsEntity getInstructions() {
        return instructions;
    }
}
