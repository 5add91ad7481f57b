/*
 * Single-instruction response: it extends BaseResponse with a "data" object mapped to one
 * InstructionEntity. setData replaces that entity after parsing or fills it on a response built in
 * code.
 */
package es.lorroto.android.zederapp.data.entity.instruction;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;

public class InstructionResponse extends BaseResponse {

    @SerializedName(value = DATA)
    private InstructionEntity data;

    public InstructionResponse() {
    }

    public InstructionEntity getData() {
        return data;
    }

    public void setData(InstructionEntity data) {
        this.data = data;
    }

    public static final String DATA = "data";
}
