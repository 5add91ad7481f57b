/*
 * Wraps the JSON object whose "instructions" array Gson maps to InstructionEntity objects; the
 * list stays null when that key is absent.
 */
package es.lorroto.android.zederapp.data.entity.instruction;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstructionInstructionsEntity {
    @SerializedName(value = INSTRUCTIONS)
    private List<InstructionEntity> instructions;

    public InstructionInstructionsEntity() {
    }

    public List<InstructionEntity> getInstructions() {
        return instructions;
    }

    public static final String INSTRUCTIONS = "instructions";
}
