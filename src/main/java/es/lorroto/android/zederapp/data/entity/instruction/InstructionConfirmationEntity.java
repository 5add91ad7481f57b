/*
 * Pairs a user with one instruction confirmation for Gson. The two fields are read and written
 * under the short JSON keys held in USER and INSTRUCTION, so changing those constants changes the
 * wire format.
 */
package es.lorroto.android.zederapp.data.entity.instruction;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;

public class InstructionConfirmationEntity {

    @SerializedName(value = USER)
    private SimpleUserEntity user;

    @SerializedName(value = INSTRUCTION)
    private SimpleInstructionConfirmation instruction;

    public InstructionConfirmationEntity(SimpleUserEntity user, SimpleInstructionConfirmation instruction) {
        this.user = user;
        this.instruction = instruction;
    }

    public SimpleUserEntity getUser() {
        return user;
    }

    public SimpleInstructionConfirmation getInstruction() {
        return instruction;
    }

    public static final String USER = "u";
    public static final String INSTRUCTION = "i";
}
