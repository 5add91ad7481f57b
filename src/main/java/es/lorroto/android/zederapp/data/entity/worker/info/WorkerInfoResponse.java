/*
 * Response wrapper that adds the worker info payload under "data" to the fields inherited from
 * BaseResponse.
 */
package es.lorroto.android.zederapp.data.entity.worker.info;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;

public class WorkerInfoResponse extends BaseResponse {

    public static final String DATA = "data";

    @SerializedName(DATA)
    private WorkerDataEntity data;

    public WorkerDataEntity getData() {
        return data;
    }
}
