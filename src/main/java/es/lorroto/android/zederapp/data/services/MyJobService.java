package es.lorroto.android.zederapp.data.services;

import com.birbit.android.jobqueue.j.a_2;
import com.birbit.android.jobqueue.k_2;

import es.lorroto.android.zederapp.App;

/**
 * JobService compatible with JobManager.
 */
public class MyJobService extends a_2 {

    @Override
    protected k_2 a() {
        return App.instance.getJobManager();
    }
}
