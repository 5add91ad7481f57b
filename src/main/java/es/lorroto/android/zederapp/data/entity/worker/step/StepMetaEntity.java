/*
 * Gson model holding the total number of steps; it reads as 0 when "totalSteps" is missing.
 */
package es.lorroto.android.zederapp.data.entity.worker.step;

import com.google.gson.annotations.SerializedName;

public class StepMetaEntity {

    public static final String TOTAL_STEPS = "totalSteps";
    @SerializedName(TOTAL_STEPS)
    private int totalSteps;

    public int getTotalSteps() {
        return totalSteps;
    }
}
