package com.elrotix.app.pushmsg;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bralerix.plugin.manager.App;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.BackgroundExecutor;
import com.ixvonix.lib.NotificationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local pushes: items are added with a delay, update() collects the due ones and check() asks the
 * callback for each due item and posts its notification.
 */
public class IdlePushMsgManager {

    /** Pending item ids and the time (millis) each one is due. */
    private static final Map<Integer, Long> pendingItems = new LinkedHashMap<>();
    /**
     * Ids that update() took out of pendingItems, waiting for check(). An id re-added and due
     * again before check() is held twice and notified twice.
     */
    private static final List<Integer> dueItems = new ArrayList<>();
    private static OnGetItemListener getItemListener;

    public interface OnGetItemListener {
        ItemData onGetItem(int id);
    }

    public static class ItemData {
        public String title;
        public String subTitle;
        public String iconUrl;
        public String bannerUrl;
        /** Class name of the activity the notification opens, with one string extra. */
        public String activityToLaunch;
        public String activityIntentExtraKey;
        public String activityIntentExtraValue;

        public ItemData(String title, String subTitle, String iconUrl, String bannerUrl) {
            this.title = title;
            this.subTitle = subTitle;
            this.iconUrl = iconUrl;
            this.bannerUrl = bannerUrl;
        }
    }

    /** Starts a new round: items of an earlier round are dropped. */
    public static synchronized void init() {
        pendingItems.clear();
        dueItems.clear();
    }

    public static synchronized void setGetItemCallback(OnGetItemListener listener) {
        getItemListener = listener;
    }

    /** @param delay millis until the item is due */
    public static synchronized void addItem(int id, int delay) {
        // Re-adding an id only moves its due time, and it keeps its first place in the map's
        // order. A delay of 0 or less is due at the next update().
        pendingItems.put(id, System.currentTimeMillis() + delay);
    }

    /** Moves the items whose time has come to the due list. */
    public static synchronized void update() {
        long now = System.currentTimeMillis();
        // Removal must go through the iterator; removing from the map inside this loop would throw
        // ConcurrentModificationException.
        for (Iterator<Map.Entry<Integer, Long>> it = pendingItems.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Long> entry = it.next();
            if (entry.getValue() <= now) {
                dueItems.add(entry.getKey());
                it.remove();
            }
        }
    }

    /** Posts a notification for every due item that the callback gives a title. */
    public static synchronized void check() {
        // With no callback set, the due ids stay queued for a later check().
        if (getItemListener == null) {
            return;
        }
        for (Integer id : dueItems) {
            ItemData itemData = getItemListener.onGetItem(id);
            // Items with no data or an empty title get no notice, and the list is cleared for them
            // as well.
            if (itemData != null && !TextUtils.isEmpty(itemData.title)) {
                notifyItem(App.getAppContext(), id, itemData);
            }
        }
        dueItems.clear();
    }

    private static void notifyItem(final Context context, int id, final ItemData itemData) {
        Intent intent = new Intent();
        // activityToLaunch must be filled in before the item is returned, because the ItemData
        // constructor leaves it null.
        intent.setComponent(new ComponentName(context, itemData.activityToLaunch));
        intent.putExtra(itemData.activityIntentExtraKey, itemData.activityIntentExtraValue);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id is the request code, so each id has its own PendingIntent. The same id again
        // updates the extras of the earlier one (FLAG_UPDATE_CURRENT).
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final int smallIcon = AppConfig.getInstance().getIcon();

        // Both image loads block, so they run on the push thread, and the notice is posted only
        // after both have finished.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap icon = loadBitmap(context, itemData.iconUrl);
                Bitmap banner = loadBitmap(context, itemData.bannerUrl);
                // If the banner is missing or fails to load, the plain notice is posted instead,
                // with the icon if that loaded.
                if (banner != null) {
                    NotificationHelper.showBigPictureNotice(context, pendingIntent, itemData.title,
                            itemData.subTitle, smallIcon, banner, icon);
                } else {
                    NotificationHelper.showDefaultNotice(context, pendingIntent, itemData.title,
                            itemData.subTitle, icon, smallIcon);
                }
            }
        });
    }

    /** Blocks until loaded; null when there is no url or it cannot be loaded. */
    private static Bitmap loadBitmap(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // get() blocks until the image is loaded, so this must not run on the main thread.
            return Glide.with(context).load(url).asBitmap()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            return null;
        }
    }
}
