/*
 * Wraps a single InstructionMediaEntity under the JSON key data, alongside whatever BaseResponse
 * carries, so Gson fills both in one parse.
 */
package es.lorroto.android.zederapp.data.entity.instruction.media;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;

public class InstructionMediaResponse extends BaseResponse {

    public static final String DATA = "data";

    @SerializedName(DATA)
    private InstructionMediaEntity data;

    public InstructionMediaEntity getData() {
        return data;
    }
}
