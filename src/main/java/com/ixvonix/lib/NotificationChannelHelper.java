/*
 * Holds the ID of one notification channel and a notification ID for callers, and registers that
 * channel with the system from Android 8.0 on.
 */
package com.ixvonix.lib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

public class NotificationChannelHelper {
    public static final String CHANNEL_ID = "Tools";
    public static final int NOTIFICATION_ID = 1001;

    /**
     * Create a silent, low-importance "Tools" notification channel
     * @param context a context
     */
    public static void createToolsChannel(Context context) {
        // Notification channels exist only from API 26, so older versions skip registration
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            String name = context.getString(R.string.notification_channel_name_tools);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            // A null sound URI makes notifications on this channel play no sound.
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
    }
}
