package com.ixvonix.lib;

import android.app.Activity;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

/**
 * The ElroTix push config (ElroTix.getConfigInstance()): app key, notification icon, the
 * activities a notification tap opens and the event listener. Setters chain.
 */
public class AppConfig {
    /**
     * One shared config; each setter returns it so calls can chain.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    private String appKey;
    private int icon;
    private Class<? extends Activity> mainActivity;
    private Class<? extends Activity> splashActivity;
    private boolean debug;
    /** String resource holding the Facebook native placement of the push popup; 0 = no ad. */
    private int defaultType = R.string.elrotix_facebook_native_placement;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public AppConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AppConfig setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public AppConfig setMainActivity(Class<? extends Activity> mainActivity) {
        this.mainActivity = mainActivity;
        return this;
    }

    public AppConfig setSplashActivity(Class<? extends Activity> splashActivity) {
        this.splashActivity = splashActivity;
        return this;
    }

    public AppConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Push statistics go to this listener through AnalyticsTracker. */
    public AppConfig setEventListener(AnalyticsTracker.TrackListener listener) {
        // The listener is stored in AnalyticsTracker's instance, not in this object.
        AnalyticsTracker.getInstance().setTrackListener(listener);
        return this;
    }

    /** Small icon of the push notifications; 0 = look one up by name. */
    public int getIcon() {
        // 0 until setIcon is called.
        return icon;
    }

    public Class<? extends Activity> getMainActivity() {
        return mainActivity;
    }

    public Class<? extends Activity> getSplashActivity() {
        // Null unless set, in which case PushMsgService opens the main activity instead.
        return splashActivity;
    }

    public int getDefaultType() {
        return defaultType;
    }
}
