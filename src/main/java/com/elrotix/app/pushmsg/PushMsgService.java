/*
 * Handles a tap on a push notification. Only an intent with the click action does work.
 * onNotifyClicked cancels the notice, reads the first ElroTix app out of the JSON message, and
 * reports the push with its id, source and app name. It then opens the splash or the main
 * activity, passing the app on. The service stops itself after every start, whether or not the
 * click was handled.
 */
package com.elrotix.app.pushmsg;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.elrotix.app.model.PushMsgContent;
import com.elrotix.app.model.PushMsgContentElroTixList;
import com.google.gson.Gson;
import com.ixvonix.lib.AnalyticsTracker;
import com.ixvonix.lib.AppConfig;

import java.util.List;

/**
 * Receives the tap on an ElroTix notification: closes the notice, reports push/source and opens
 * the splash activity, which hands the smart-cross app on to the main screen's popup.
 */
public class PushMsgService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action is ignored, yet the service still stops below.
        if (intent != null && "action_notify_clicked".equals(intent.getAction())) {
            onNotifyClicked(intent);
        }
        // stopSelf(startId) stops only if this is the latest start, and START_NOT_STICKY keeps the
        // system from recreating the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void onNotifyClicked(Intent intent) {
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NOTICE_ID cancels id 0.
        manager.cancel(intent.getIntExtra("NOTICE_ID", 0));

        // Gson returns null for a null JSON string, and the null checks below cover that.
        PushMsgContent content = new Gson().fromJson(intent.getStringExtra("push_msg_content"), PushMsgContent.class);
        List<PushMsgContentElroTixList> appList = content != null ? content.getElroTixList() : null;
        // Only the first app is used; an empty or missing list leaves app null, so the launch
        // carries no extras and no name is reported.
        PushMsgContentElroTixList app = appList != null && !appList.isEmpty() ? appList.get(0) : null;

        Bundle params = new Bundle();
        params.putString("push_id", String.valueOf(intent.getIntExtra("push_msg_id", 0)));
        params.putString("from", intent.getStringExtra("extra_from_where"));
        if (app != null) {
            params.putString("name", app.getApp_name());
        }
        AnalyticsTracker.track(this, "push", "source", "tech", params);

        // The splash activity is preferred; the main activity is used only when no splash is
        // configured.
        Class<? extends Activity> target = AppConfig.getInstance().getSplashActivity() != null
                ? AppConfig.getInstance().getSplashActivity() : AppConfig.getInstance().getMainActivity();
        Intent launch = new Intent(this, target);
        // A Service has no activity task of its own, so NEW_TASK is needed to start an activity
        // from it.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (app != null) {
            launch.putExtra("data", new Gson().toJson(app));
            launch.putExtra("openType", "ElroTix");
            launch.putExtra("showAlert", true);
        }
        startActivity(launch);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
