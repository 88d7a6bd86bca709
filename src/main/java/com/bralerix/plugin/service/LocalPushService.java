/*
 * Runs the local push loop as a started service. onStartCommand queues one delayed message. Each
 * time the message fires, the handler configures ElroTix, asks ThemePushManager to show a push if
 * due, and queues the next message INTERVAL_MILLIS later. The first delay is MIN_LATENCY_MILLIS
 * while no last_push_time is stored, and INTERVAL_MILLIS after that. onDestroy removes the pending
 * message, which ends the loop.
 */
package com.bralerix.plugin.service;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.ixvonix.lib.AppPrefs;
import com.ixvonix.lib.ThemePushManager;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.SplashActivity;
import com.elrotix.app.ElroTix;

public class LocalPushService extends Service {
    private final static int MESSAGE_PUSH = 101;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the service, so
     * the push check runs on that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_PUSH:
                    Application application = getApplication();
                    Context context = application != null ? application.getApplicationContext() : null;
                    if (context != null) {
                        ElroTix.init(context);
                        ElroTix.getConfigInstance()
                                .setIcon(R.drawable.ic_theme)
                                .setMainActivity(MainActivity.class)
                                .setSplashActivity(SplashActivity.class)
                                .setDebug(false);
                        ThemePushManager.getInstance(context).showPushIfDue(context);
                        // The next message is queued only when a context was found. Otherwise the
                        // loop waits for another start command.
                        sendEmptyMessageDelayed(MESSAGE_PUSH, ThemePushManager.INTERVAL_MILLIS);
                    }
                    break;
            }
        }
    };

    public LocalPushService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long last_push_time = AppPrefs.getLong(this, "last_push_time", 0L);
        long interval = last_push_time == 0 ? ThemePushManager.MIN_LATENCY_MILLIS : ThemePushManager.INTERVAL_MILLIS;
        // A start command replaces the queued message, so repeated starts keep one loop.
        handler.removeMessages(MESSAGE_PUSH);
        handler.sendEmptyMessageDelayed(MESSAGE_PUSH, interval);
        // START_STICKY has the system recreate a killed service and call onStartCommand again,
        // which restarts the loop with a fresh delay.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service only works when started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MESSAGE_PUSH);
    }
}
