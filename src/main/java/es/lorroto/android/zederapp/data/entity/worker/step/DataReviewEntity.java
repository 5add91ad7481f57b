/*
 * Gson model pairing the step list found under "data" with its metadata under "meta". Callers read
 * the step count from meta and the steps themselves from data.
 */
package es.lorroto.android.zederapp.data.entity.worker.step;

import com.google.gson.annotations.SerializedName;

public class DataReviewEntity {

    public static final String DATA = "data";
    public static final String META = "meta";

    @SerializedName(DATA)
    private StepDataEntity dataEntity;

    @SerializedName(META)
    private StepMetaEntity meta;

    public StepMetaEntity getMeta() {
        return meta;
    }

    public StepDataEntity getData() {
        return dataEntity;
    }
}
