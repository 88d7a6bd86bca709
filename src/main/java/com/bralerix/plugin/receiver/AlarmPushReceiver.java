/*
 * Passes every received broadcast to ThemePushManager's showPushNotification with the flag true,
 * without reading anything from the intent.
 */
package com.bralerix.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvonix.lib.ThemePushManager;

public class AlarmPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent){
		ThemePushManager.getInstance(context).showPushNotification(context, true);
	}
	
	
}
