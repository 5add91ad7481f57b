// Stand-in for Google Play services' GCM task service, which is not served here: the base that
// the job queue's GcmJobSchedulerService (and so MyGcmJobService) extends. The app only schedules
// through it below Android 5.0.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
