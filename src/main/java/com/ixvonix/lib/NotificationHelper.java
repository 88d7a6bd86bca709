/*
 * The public show methods each start from a shared builder. That builder sets the small icon, the
 * tap intent, auto-cancel, and sound and vibrate defaults taken from the static flags at build
 * time. They add their own title, text, icons and picture style. Every notice is posted under the
 * same id, so a new one replaces the one showing.
 */
package com.ixvonix.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

/**
 * Posts the push notifications (one slot, NOTIFICATION_ID) on the "push" channel.
 */
public class NotificationHelper {
    /**
     * One id for all notices: posting again updates the single slot instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1002;
    public static final String CHANNEL_ID = "push";

    /** Sound and vibration of the next notice. */
    public static boolean soundEnabled = false;
    /**
     * Both flags are static and shared, so a change affects every notice built afterwards.
     */
    public static boolean vibrateEnabled = false;

    public static void showSmallBannerNotice(Context context, PendingIntent pendingIntent, int smallIcon, Bitmap banner) {
        NotificationCompat.Builder builder = createBuilder(context, pendingIntent, smallIcon)
                .setLargeIcon(banner)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(banner));
        notify(context, builder);
    }

    /**
     * The big image with images 2 to 5 (those given) in a row under it.
     */
    public static void showFiveImageNotice(Context context, PendingIntent pendingIntent, String title, int smallIcon,
                                           Bitmap icon, Bitmap big, Bitmap img2, Bitmap img3, Bitmap img4, Bitmap img5) {
        int width = big.getWidth();
        int bigHeight = big.getHeight();
        // Example: a 400 by 200 big image gives 100-pixel cells and a 400 by 300 picture. The
        // second image fills x 0 to 100 below y 200, the third fills 100 to 200, and so on.
        int cell = width / 4;
        Bitmap picture = Bitmap.createBitmap(width, bigHeight + cell, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawBitmap(big, 0, 0, null);
        Bitmap[] row = {img2, img3, img4, img5};
        for (int i = 0; i < row.length; i++) {
            // A null image leaves its cell transparent rather than moving the others along.
            if (row[i] != null) {
                // Each image is scaled to fill its square cell, whatever its own size.
                canvas.drawBitmap(row[i], null, new Rect(i * cell, bigHeight, (i + 1) * cell, bigHeight + cell), null);
            }
        }
        NotificationCompat.Builder builder = createBuilder(context, pendingIntent, smallIcon)
                .setContentTitle(title)
                .setLargeIcon(icon)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(title));
        notify(context, builder);
    }

    public static void showBigPictureNotice(Context context, PendingIntent pendingIntent, String title, String subTitle,
                                            int smallIcon, Bitmap bigPicture, Bitmap largeIcon) {
        NotificationCompat.Builder builder = createBuilder(context, pendingIntent, smallIcon)
                .setContentTitle(title)
                .setContentText(subTitle)
                .setLargeIcon(largeIcon)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(subTitle));
        notify(context, builder);
    }

    public static void showDefaultNotice(Context context, PendingIntent pendingIntent, String title, String subTitle,
                                         Bitmap largeIcon, int smallIcon) {
        NotificationCompat.Builder builder = createBuilder(context, pendingIntent, smallIcon)
                .setContentTitle(title)
                .setContentText(subTitle)
                .setLargeIcon(largeIcon);
        notify(context, builder);
    }

    private static NotificationCompat.Builder createBuilder(Context context, PendingIntent pendingIntent, int smallIcon) {
        // With both flags off, defaults is 0 and the notice makes no sound and no vibration.
        int defaults = 0;
        if (soundEnabled) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrateEnabled) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(defaults);
    }

    private static void notify(Context context, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notice needs an existing channel, so it is created before each post;
        // creating it again with the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name_push), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
