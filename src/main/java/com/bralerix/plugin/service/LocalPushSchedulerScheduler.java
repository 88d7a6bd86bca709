/*
 * Runs the JobScheduler version of the local push loop for API 21 and up. Each run configures
 * ElroTix with the app icon and activities, asks ThemePushManager to show a push if one is due,
 * then schedules the next run of this same job. LocalPushService runs the same cycle with a
 * Handler delay instead.
 */
package com.bralerix.plugin.service;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.ixvonix.lib.AppPrefs;
import com.ixvonix.lib.ThemePushManager;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.SplashActivity;
import com.elrotix.app.ElroTix;

@TargetApi(21)
public class LocalPushSchedulerScheduler extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params) {
        Application application = getApplication();
        // When no application is available, no push check happens and no next job is scheduled, so
        // the chain of runs stops here.
        Context context = application != null ? application.getApplicationContext() : null;
        if (context != null) {
            ElroTix.init(context);
            ElroTix.getConfigInstance()
                    .setIcon(R.drawable.ic_theme)
                    .setMainActivity(MainActivity.class)
                    .setSplashActivity(SplashActivity.class)
                    .setDebug(false);
            ThemePushManager.getInstance(context).showPushIfDue(context);
            scheduleNextPush(context);
            // The job reports itself finished right away, because the push check and the
            // rescheduling above both run synchronously; no retry is asked for, since the next
            // run is already scheduled.
            jobFinished(params, false);
        }
        return true;
    }

    /**
     * Returning true asks JobScheduler to reschedule the stopped job under its backoff criteria.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        //任务被中途取消
        return true;
    }

    private void scheduleNextPush(Context context) {
        long last_push_time = AppPrefs.getLong(context, "last_push_time", 0L);
        // With no stored last_push_time the default 0 selects MIN_LATENCY_MILLIS, and any nonzero
        // stored value selects INTERVAL_MILLIS.
        long interval = last_push_time == 0 ? ThemePushManager.MIN_LATENCY_MILLIS : ThemePushManager.INTERVAL_MILLIS;
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            // Job id 1 is reused every time, so schedule replaces a pending job with that id
            // instead of queueing another.
            JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context, LocalPushSchedulerScheduler.class));
            // Equal minimum latency and override deadline make the job run at about interval from
            // now. Persisting keeps it across reboots, and the 30-second linear backoff applies
            // only to retried runs.
            builder.setMinimumLatency(interval)
                    .setOverrideDeadline(interval)
                    .setPersisted(true)
                    .setBackoffCriteria(30*1000L, JobInfo.BACKOFF_POLICY_LINEAR);
            scheduler.schedule(builder.build());
        }
    }
}
