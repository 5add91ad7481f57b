/*
 * Carries a list of UserEntity workers under data, on top of BaseResponse. getWorkerList returns
 * the list Gson built as it is, or null if the key was absent.
 */
package es.lorroto.android.zederapp.data.entity.instruction.workers;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.BaseResponse;
import es.lorroto.android.zederapp.data.entity.user.UserEntity;

import java.util.List;

public class InstructionWorkersResponse extends BaseResponse {

    public static final String DATA = "data";

    @SerializedName(DATA)
    private List<UserEntity> workerList;

    public List<UserEntity> getWorkerList() {
        return workerList;
    }
}
