package es.lorroto.android.zederapp;

import android.app.Application;
import android.os.Build;

import com.birbit.android.jobqueue.k_2;

import es.lorroto.android.zederapp.data.services.MyGcmJobService;
import es.lorroto.android.zederapp.data.services.MyJobService;

import io.fabric.sdk.android.c_2;

import java.util.Timer;
import java.util.TimerTask;

public class App extends Application
{

    public static App instance;

    private final long timerDelay = 2000;
    private Timer timer;
    private TimerTask timerTask;
    public boolean timerElapsed;
    private boolean foreground;

    private k_2 jobManager;


    @Override
    public void onCreate()
    {
        super.onCreate();

        c_2.a(this, new com.a.a.a_2());

        instance = this;

        a.a.a.a.a_2.a(this);

        // force the creation of the job manager right away
        getJobManager();
    }


    public synchronized k_2 getJobManager()
    {
        if (jobManager == null)
        {
            createJobManager();
        }
        return jobManager;
    }

    private void createJobManager()
    {
        com.birbit.android.jobqueue.c.a_2.a_3 builder = new com.birbit.android.jobqueue.c.a_2.a_3(this)
                .c(1)
                .b(3)
                .d(3)
                .a(120);
        // pick the job scheduler depending on the platform
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            builder.a(com.birbit.android.jobqueue.j.a_2.a(this, MyJobService.class), true);
        }
        else
        {
            if (com.google.android.gms.common.c_2.a().a(this) == 0)
            {
                builder.a(com.birbit.android.jobqueue.j.c_2.a(this, MyGcmJobService.class), true);
            }
        }
        jobManager = new k_2(builder.a());
    }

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
