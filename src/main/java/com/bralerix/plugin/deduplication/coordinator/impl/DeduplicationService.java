/*
 * Runs a bound service that gives each client the binder of one Messenger backed by a
 * DeduplicationHandler, so messages sent through it are handled by that handler.
 */
package com.bralerix.plugin.deduplication.coordinator.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;
import android.support.annotation.Nullable;

import com.ixvonix.lib.DeduplicationHandler;

public class DeduplicationService extends Service
{
	private Messenger messenger;

	@Override
	public void onCreate() {
		super.onCreate();
		messenger = new Messenger(new DeduplicationHandler());
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		return messenger.getBinder();
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service after it is killed, calling this
		// again with a null intent.
		return START_STICKY;
	}
}
