package es.lorroto.android.zederapp.data.entity.job;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This entity class is a representation of the list of failed jobs
 */
public class FailedJobs {
    public static final String FAILED_JOBS = "failedJobs";

    @SerializedName(FAILED_JOBS)
    private List<FailedJob> failedJobs = new ArrayList<>();

    public List<FailedJob> getFailedJobs() {
        return failedJobs;
    }
}
