/*
 * Lets the GCM-based job scheduler service run queued jobs by handing it the JobManager held by
 * the single App instance.
 */
package es.lorroto.android.zederapp.data.services;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;

import es.lorroto.android.zederapp.App;

/**
 * GcmJobService compatible with JobManager.
 */
public class MyGcmJobService extends GcmJobSchedulerService {

    @Override
    protected JobManager getJobManager() {
        return App.instance.getJobManager();
    }
}
