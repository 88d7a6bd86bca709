/*
 * Listens for package install and added broadcasts and checks whether the theme package from
 * LauncherIntents is present. When it is, the receiver cancels the app's notification and updates
 * the theme store shortcut.
 */
package com.bralerix.plugin.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvonix.lib.LauncherIntents;
import com.ixvonix.lib.NotificationChannelHelper;
import com.ixvonix.lib.PackageUtils;
import com.ixvonix.lib.Shortcuts;
import com.bralerix.plugin.manager.App;

public class PackageInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null)
            return;
        switch (intent.getAction()){
            case "android.intent.action.PACKAGE_INSTALL":
			case "android.intent.action.PACKAGE_ADDED":
                // The check ignores which package the broadcast names. Once the theme package is
                // present, every later install repeats the cancel and the shortcut update.
                if (PackageUtils.isPackageInstalled(context, LauncherIntents.getThemePackage())) {
                    // Dismisses notification 1001 and updates the theme store shortcut once the
                    // theme is installed.
                    cancelNotification();
                    Shortcuts.updateShortcut(context, "theme_store_shortcut_id", null, "");
                }
                break;
        }
    }

    /**
     * Uses App.getAppContext rather than the receiver's context, and does nothing when that
     * context or the NotificationManager is null.
     */
    private void cancelNotification() {
        Context context = App.getAppContext();
        if (context != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(NotificationChannelHelper.NOTIFICATION_ID);
            }
        }
    }
}
