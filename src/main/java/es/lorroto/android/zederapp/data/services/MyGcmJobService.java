package es.lorroto.android.zederapp.data.services;

import com.birbit.android.jobqueue.j.c_2;
import com.birbit.android.jobqueue.k_2;

import es.lorroto.android.zederapp.App;

/**
 * GcmJobService compatible with JobManager.
 */
public class MyGcmJobService extends c_2 {

    @Override
    protected k_2 b() {
        return App.instance.getJobManager();
    }
}
