package com.elrotix.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrotix.app.pushmsg.FixedPushMsgManager;
import com.elrotix.app.pushmsg.PushMsgManager;
import com.ixvonix.lib.AppConfig;
import com.ixvonix.lib.BackgroundExecutor;
import com.orm.SugarContext;

/**
 * Entry point of the ElroTix push messages: sets up the message store, the unlock trigger and
 * the default messages shipped in the assets, and holds the config and the preferences.
 */
public class ElroTix {
    private static final String PREFS_NAME = "elrotix";
    /** Assets folder with the default push messages, registered once per install. */
    private static final String DEFAULT_MSG_PATH = "elrotix_push";

    private static Context sContext;
    private static Prefs sPrefs;

    /**
     * Runs once per application; later calls (services re-entering) do nothing.
     */
    public static synchronized void init(Context context) {
        final Context appContext = context.getApplicationContext();
        // Compared by identity; a process has one application context, so only the first call gets
        // past this check.
        if (sContext == appContext) {
            return;
        }
        sContext = appContext;
        sPrefs = new Prefs(appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        // The store is set up first, because the models below are SugarRecords.
        SugarContext.init(appContext);
        PushMsgManager.init(appContext);
        // The default messages load off the calling thread and may not be registered yet when init
        // returns.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FixedPushMsgManager.init(appContext, DEFAULT_MSG_PATH);
            }
        });
    }

    public static AppConfig getConfigInstance() {
        return AppConfig.getInstance();
    }

    public static Prefs getSharedPrefs() {
        // Null until init has run.
        return sPrefs;
    }

    public static class Prefs {
        private final SharedPreferences preferences;

        Prefs(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public long getLong(String key, long defValue) {
            return preferences.getLong(key, defValue);
        }

        public void putLong(String key, long value) {
            // apply() writes asynchronously, but reads in this process see the value at once.
            preferences.edit().putLong(key, value).apply();
        }

        public boolean getBoolean(String key, boolean defValue) {
            return preferences.getBoolean(key, defValue);
        }

        public void putBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}
