/*
 * Gson model whose "steps" key fills the list of steps, in the order the JSON lists them.
 */
package es.lorroto.android.zederapp.data.entity.worker.step;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StepDataEntity {

    public static final String STEPS = "steps";

    @SerializedName(STEPS)
    private List<StepEntity> stepEntityList;

    public List<StepEntity> getSteps() {
        return stepEntityList;
    }
}
