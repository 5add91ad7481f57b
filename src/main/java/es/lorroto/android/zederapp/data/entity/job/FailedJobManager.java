/*
 * Keeps the failed-job list as one JSON string in PreferencesStore under the FAILED_JOBS key.
 * getFailedJobs parses that string into the static field. addFailedJob reads the list, appends to
 * it and writes the whole list back, creating an empty FailedJobs when nothing is stored yet.
 */
package es.lorroto.android.zederapp.data.entity.job;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.model.PreferenceKey;

public class FailedJobManager {

    private static FailedJobs failedJobs;

    public static FailedJobs getFailedJobs() {

        String failedJobsString = PreferencesStore.getInstance().getStringOrDefault(PreferenceKey.FAILED_JOBS.getKey(), (String) null);

        // With no stored string, the previously cached value is returned unchanged, and it is null
        // if nothing was ever parsed or added.
        if (failedJobsString != null) {
            failedJobs = new Gson().fromJson(failedJobsString, FailedJobs.class);
        }

        return failedJobs;
    }

    public static void addFailedJob(FailedJob failedJob) {
        failedJobs = getFailedJobs();

        if (failedJobs == null) {
            failedJobs = new FailedJobs();
        }

        failedJobs.getFailedJobs().add(failedJob);

        PreferencesStore.getInstance().putString(PreferenceKey.FAILED_JOBS.getKey(), new Gson().toJson(failedJobs));
    }
}
