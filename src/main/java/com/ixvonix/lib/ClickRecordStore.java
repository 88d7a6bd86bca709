/*
 * Stores the time each key was last clicked in a private preference file, and tells whether that
 * click is more than a day old.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import com.bralerix.plugin.manager.App;

public class ClickRecordStore {

    private static final String prefsName = "com.android.launcher3.prefs.recommend.click.record";
    private static final long clickExpiryMillis = TimeUnit.DAYS.toMillis(1);

    private static SharedPreferences getPrefs() {
        return App.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void recordClick(String key) {
        if (!TextUtils.isEmpty(key)) {
            getPrefs().edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }

    public static long getClickTime(String key) {
        return TextUtils.isEmpty(key) ? 0 : getPrefs().getLong(key, 0);
    }

    public static boolean isClickExpired(String key) {
        // An empty key is never expired. A key that was never clicked reads as 0, so it counts as
        // expired, because now minus 0 is more than one day.
        return !TextUtils.isEmpty(key) && (System.currentTimeMillis() - getClickTime(key) > clickExpiryMillis);
    }
}
