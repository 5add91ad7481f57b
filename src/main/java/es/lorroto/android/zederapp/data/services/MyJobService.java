/*
 * Lets the platform JobScheduler service run queued jobs by handing it the JobManager held by the
 * single App instance.
 */
package es.lorroto.android.zederapp.data.services;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;

import es.lorroto.android.zederapp.App;

/**
 * JobService compatible with JobManager.
 */
public class MyJobService extends FrameworkJobSchedulerService {

    @Override
    protected JobManager getJobManager() {
        return App.instance.getJobManager();
    }
}
