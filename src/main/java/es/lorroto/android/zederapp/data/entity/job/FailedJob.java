/*
 * Records one failed job as a tag, a timestamp and a reason, which Gson serializes under jobTag,
 * date and reason. FailedJobManager appends these to the FailedJobs list it stores.
 */
package es.lorroto.android.zederapp.data.entity.job;

import com.google.gson.annotations.SerializedName;

/**
 * This object is a representation of a failed job
 */
public class FailedJob {

    public static final String JOB_TAG = "jobTag";
    public static final String DATE = "date";
    public static final String REASON = "reason";

    @SerializedName(JOB_TAG)
    private String jobTag;
    @SerializedName(DATE)
    private Long date;
    @SerializedName(REASON)
    private String reason;

    public FailedJob(String jobTag, Long date, String reason) {
        this.jobTag = jobTag;
        this.date = date;
        this.reason = reason;
    }
}
