/*
 * Sends a group's state to each other package listed in its history. It binds to a
 * DeduplicationService inside each package, posts one Messenger message carrying the group as
 * JSON, then unbinds. Incoming info comes back through deliver, which hands it to the one listener
 * set with setListener. A single process-wide instance holds that listener, so a later setListener
 * replaces the earlier one.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bralerix.plugin.deduplication.coordinator.impl.DeduplicationService;
import com.bralerix.plugin.deduplication.data.GroupInfo;

public class DeduplicationDispatcher implements DeduplicationCoordinator {

    /**
     * DeduplicationHandler reads messages built here using this what code and this bundle key, so
     * changing either on one side breaks the other.
     */
    static final int MSG_DEDUPLICATION = 5566;
    static final String KEY_DEDUPLICATION = "key_deduplication";

    private static DeduplicationDispatcher instance = new DeduplicationDispatcher();

    public static DeduplicationDispatcher getInstance() {
        return instance;
    }

    private DeduplicationDispatcher() {
    }

    private GroupInfoListener listener;

    @Override
    public void setListener(GroupInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void distribute(Context context, GroupInfo groupInfo) {
        for (String application : groupInfo.getHistory()) {
            bindAndSend(context, application, groupInfo);
        }
    }

    private void bindAndSend(@Nullable Context context,
                             @NonNull String application,
                             @NonNull GroupInfo groupInfo) {
        // Skips a missing context, an empty name and the app's own package, so the app never binds
        // to itself.
        if (context == null ||
                TextUtils.isEmpty(application) ||
                application.equals(context.getPackageName())) {
            return;
        }

        Context remoteContext = createPackageContext(context, application);
        Context appContext = context.getApplicationContext();

        if (remoteContext == null || appContext == null) {
            return;
        }

        final Context finalAppContext = appContext;

        // The component takes its package from the context given, so the remote context makes the
        // Intent target the DeduplicationService class inside the other package.
        Intent intent = new Intent(remoteContext,
                DeduplicationService.class);
        ServiceConnection connection = new ServiceConnection() {

            private Messenger messenger = null;

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    Message message = Message.obtain(null, MSG_DEDUPLICATION);
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_DEDUPLICATION,
                            GroupInfo.toJson(groupInfo));
                    message.setData(bundle);
                    messenger = new Messenger(service);
                    messenger.send(message);
                } catch (Exception e) {
                    // do nothing
                } finally {
                    // Unbinding in finally drops the connection after exactly one send attempt,
                    // whether or not send threw.
                    finalAppContext.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                messenger = null;
            }
        };
        try {
            // A failed bind is swallowed, so one unreachable package does not stop distribute from
            // trying the rest.
            appContext.bindService(intent,
                    connection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Nullable
    private Context createPackageContext(@NonNull Context context,
                                         @NonNull String packageName) {
        Context remoteContext = null;
        try {
            // CONTEXT_IGNORE_SECURITY allows a context for another package. An unknown package
            // throws, and that exception is logged and turned into null.
            remoteContext = context.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remoteContext;
    }

    void deliver(GroupInfo groupInfo) {
        if (listener != null) {
            listener.onGroupInfo(groupInfo);
        }
    }
}
