/*
 * Application subclass that, at process start, sets up crash reporting, publishes itself through
 * the static instance, initializes Joda-Time zone data and builds the shared JobManager. The
 * JobManager is built lazily behind a synchronized getter, so onCreate only forces the first build
 * and later callers get the same object. A one-shot timer sets timerElapsed two seconds after
 * startTimer, and stopTimer cancels it and clears the flag. The foreground flag is held for
 * callers through its getter and setter.
 */
package es.lorroto.android.zederapp;

import android.app.Application;
import android.os.Build;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import es.lorroto.android.zederapp.data.services.MyGcmJobService;
import es.lorroto.android.zederapp.data.services.MyJobService;

import io.fabric.sdk.android.Fabric;

import net.danlew.android.joda.JodaTimeAndroid;

import java.util.Timer;
import java.util.TimerTask;

public class App extends Application
{

    /**
     * Set in onCreate; AssetReader reaches the app's assets through it, so it is null until
     * onCreate has run.
     */
    public static App instance;

    /**
     * Milliseconds that startTimer waits before setting timerElapsed.
     */
    private final long timerDelay = 2000;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Written by the Timer's own thread in run() and read by callers on other threads; true only
     * once the delay has passed since startTimer and before stopTimer.
     */
    public boolean timerElapsed;
    private boolean foreground;

    private JobManager jobManager;


    @Override
    public void onCreate()
    {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        instance = this;

        JodaTimeAndroid.init(this);

        // force the creation of the job manager right away
        getJobManager();
    }


    /**
     * Synchronized so concurrent first calls build a single JobManager; every later call returns
     * the cached one.
     */
    public synchronized JobManager getJobManager()
    {
        if (jobManager == null)
        {
            createJobManager();
        }
        return jobManager;
    }

    private void createJobManager()
    {
        // Runs between 1 and 3 consumer threads, adds a consumer per three pending jobs, and lets
        // idle consumers end after 120 seconds.
        Configuration.Builder builder = new Configuration.Builder(this)
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120);
        // pick the job scheduler depending on the platform
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // API 21 and above use the framework job scheduler through MyJobService; the true
            // argument asks for batched scheduling.
            builder.scheduler(FrameworkJobSchedulerService.createSchedulerFor(this, MyJobService.class), true);
        }
        else
        {
            // Below API 21 a GCM-backed scheduler is attached only when Play services report
            // SUCCESS; otherwise no scheduler is attached.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
            {
                builder.scheduler(GcmJobSchedulerService.createSchedulerFor(this, MyGcmJobService.class), true);
            }
        }
        jobManager = new JobManager(builder.build());
    }

    /**
     * Each call makes a fresh Timer and task; the task runs once, after timerDelay, and only sets
     * timerElapsed.
     */
    public void startTimer()
    {
        timer = new Timer();
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                timerElapsed = true;
            }
        };

        timer.schedule(timerTask, timerDelay);
    }

    /**
     * Cancels both the pending task and the Timer's thread, tolerates a call before any
     * startTimer, and resets the flag so a later check sees false.
     */
    public void stopTimer()
    {
        if (timerTask != null)
        {
            timerTask.cancel();
        }

        if (timer != null)
        {
            timer.cancel();
        }

        timerElapsed = false;
    }

    public boolean isForeground()
    {
        return foreground;
    }

    public void setForeground(boolean foreground)
    {
        this.foreground = foreground;
    }
}
