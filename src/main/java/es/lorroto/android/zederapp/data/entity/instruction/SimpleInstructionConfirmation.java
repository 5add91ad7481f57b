/*
 * Confirmation payload for one instruction: it holds the instruction's guid and the moment of
 * confirmation in Unix seconds, both fixed at construction.
 */
package es.lorroto.android.zederapp.data.entity.instruction;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SimpleInstructionConfirmation {

    public SimpleInstructionConfirmation(SimpleInstructionEntity instruction) {
        this.guid = instruction.getGuid();
        // getTime is in milliseconds; integer division by 1000 truncates to whole seconds, so
        // 12345678 ms becomes 12345.
        this.dateConfirmed = new Date().getTime() / 1000;
    }

    @SerializedName(value = GUID)
    private String guid;

    @SerializedName(value = DATE_CONFIRMED)
    private Long dateConfirmed;

    public String getGuid() {
        return guid;
    }

    public static final String DATE_CONFIRMED = "dateConfirmed";
    public static final String GUID = "guid";
}
