/*
 * Application class that turns on multidex, keeps a static reference to itself and sets up the
 * app's libraries in a fixed order in onCreate. The order matters: AdManager registers its ad unit
 * keys before initSdks reads them, and initAdUnitIds fills the four static id lists before
 * initSdks passes one of them on. It also owns a single shared worker HandlerThread, which
 * onCreate starts early and runOnWorkerThread posts tasks to. The ElroTix event listener renames
 * some categories and actions and keeps only String extras before sending each event through
 * EventLogger. Memory trim and low-memory calls are passed on to Glide.
 */
package com.bralerix.plugin.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;
import com.ixvonix.lib.AdEvents;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdStyle;
import com.ixvonix.lib.EventLogger;
import com.ixvonix.lib.AppPrefs;
import com.ixvonix.lib.Config;
import com.ixvonix.lib.Extras;
import com.ixvonix.lib.GroupManager;
import com.ixvonix.lib.PluginInitializer;
import com.ixvonix.lib.FirebaseRemoteConfigManager;
import com.ixvonix.lib.LauncherIntents;
import com.ixvonix.lib.PackageUtils;
import com.ixvonix.lib.ThemePreviewImages;
import com.obtetix.lib.kika.request.RequestManager;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.SplashActivity;
import com.elrotix.app.ElroTix;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class App extends MultiDexApplication {
    public static final String INSTALL_PAGE_COUNT = "install_page_count";
    public static final String INSTALL_PAGE_CLICK_INSTALL_COUNT = "install_page_click_install_count";
    /**
     * Set in onCreate; getAppContext returns null before then.
     */
    private static App instance;

    /**
     * Each list is refilled by initAdUnitIds with three ids in the order _1, _2, then the
     * unsuffixed resource.
     */
    public static List<String> splashAdUnitIds = new ArrayList<>();
    public static List<String> nativeDetailAdUnitIds = new ArrayList<>();
    public static List<String> applyAdUnitIds = new ArrayList<>();
    public static List<String> bannerAdUnitIds = new ArrayList<>();

    /**
     * Created together, once, inside the synchronized getWorkerHandler.
     */
    private static Handler workerHandler;
    private static HandlerThread workerThread;

    /**
     * Reads a manifest meta-data value from this app's own package and returns it as text via
     * toString, so numeric values come back as strings; a NameNotFoundException is swallowed and
     * yields null.
     */
    private static String readMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            value = bundle.get(key).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value;
    }

    public static String getAgentAppKey(@Nullable Context context) {
        return readMetaData(context, "AGENT_APPKEY");
    }

    public static String getAgentSecret(@Nullable Context context) {
        return readMetaData(context, "AGENT_SECRET");
    }

    public static String getAgentChannel(@Nullable Context context) {
        return readMetaData(context, "AGENT_CHANNEL");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing multidex here, before onCreate, lets classes in secondary dex files load when
        // onCreate runs.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getAppContext is non-null for every init call below, including analytics
        // and the ElroTix listener.
        instance = this;
        new Config.Builder().setLogEnabled(false);
        // Starts the worker thread up front, so the handler already exists for any later
        // runOnWorkerThread call.
        App.getWorkerHandler();

        // Plugin setup runs only when PluginInitializer reports it is enabled.
        if (PluginInitializer.isEnabled()) {
            PluginInitializer.initPlugin(getApplicationContext());
        }
        initElroTix();
        AdManager.getInstance().registerAdUnitKeys();
        FirebaseRemoteConfigManager.getInstance().initConfig();
        initAdUnitIds();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        initSdks();
        RequestManager.getInstance().init(getApplicationContext());
        ThemePreviewImages.getLauncherBlurId(this);

        Extras.ExtraBundle extras = new Extras.ExtraBundle();
        // Records "true" or "false" for whether the theme package from LauncherIntents is
        // installed on the device.
        extras.putString("launcher_install", String.valueOf(PackageUtils.isPackageInstalled(this, LauncherIntents.getThemePackage())));
        EventLogger.logEvent(getAppContext(), "MAIN_PAGE", "create", extras);

        GroupManager.getInstance().init(this);
        // The key is written only when it is absent, so it keeps the time of the very first launch
        // across later starts.
        if (!AppPrefs.hasKey(getAppContext(), "pref_key_first_launch_time")) {
            AppPrefs.setLong(getAppContext(), "pref_key_first_launch_time", System.currentTimeMillis());
        }
    }


    private static final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {


        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    private void initElroTix() {
        ElroTix.init(getApplicationContext());
        ElroTix.getConfigInstance()
                .setAppKey(getAgentAppKey(getApplicationContext()))
                .setIcon(R.drawable.ic_theme)
                .setMainActivity(MainActivity.class)
                .setSplashActivity(SplashActivity.class)
                .setDebug(false)
                .setEventListener((context, category, action, label, params) -> {
                    // Only "push" is renamed, so category "push" becomes "theme_push" and any
                    // other category passes through unchanged.
                    switch (category) {
                        case "push":
                            category = "theme_" + category;
                            break;
                    }
                    // Maps "receive", "notify" and "source" to notify_receive, notify_show and
                    // notify_click; any other action is logged as it came.
                    switch (action) {
                        case "receive":
                            action = "notify_receive";
                            break;
                        case "notify":
                            action = "notify_show";
                            break;
                        case "source":
                            action = "notify_click";
                            break;
                    }
                    Extras.ExtraBundle extras = new Extras.ExtraBundle();
                    // Only String values are copied: params {"id":"7","count":3} gives extras with
                    // id="7" only, and count is dropped.
                    if (params != null) {
                        Set<String> keys = params.keySet();
                        for (String key : keys) {
                            Object value = params.get(key);
                            if (value instanceof String) {
                                extras.putString(key, (String) value);
                            }
                        }
                    }
                    // Every forwarded event also carries this app's own package name under
                    // pkgName.
                    extras.putString("pkgName", App.getAppContext().getPackageName());
                    EventLogger.logEvent(context, category, action, label, extras);
                });
    }

    /**
     * Each list is cleared before filling, so running this again keeps three entries instead of
     * adding duplicates.
     */
    private void initAdUnitIds() {
        splashAdUnitIds.clear();
        splashAdUnitIds.add(getString(R.string.admob_ad_unit_id_splash_1));
        splashAdUnitIds.add(getString(R.string.admob_ad_unit_id_splash_2));
        splashAdUnitIds.add(getString(R.string.admob_ad_unit_id_splash));

        applyAdUnitIds.clear();
        applyAdUnitIds.add(getString(R.string.admob_ad_unit_id_apply_1));
        applyAdUnitIds.add(getString(R.string.admob_ad_unit_id_apply_2));
        applyAdUnitIds.add(getString(R.string.admob_ad_unit_id_apply));

        nativeDetailAdUnitIds.clear();
        nativeDetailAdUnitIds.add(getString(R.string.admob_ad_unit_id_native_detail_1));
        nativeDetailAdUnitIds.add(getString(R.string.admob_ad_unit_id_native_detail_2));
        nativeDetailAdUnitIds.add(getString(R.string.admob_ad_unit_id_native_detail));

        bannerAdUnitIds.clear();
        bannerAdUnitIds.add(getString(R.string.admob_ad_unit_id_banner_active_1));
        bannerAdUnitIds.add(getString(R.string.admob_ad_unit_id_banner_active_2));
        bannerAdUnitIds.add(getString(R.string.admob_ad_unit_id_banner_active));
    }

    private void initSdks() {
        AdStyle.setName("theme launcher");
        AdStyle.setPackageInfo("com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut", 26, "1.0");
        AdStyle.setIcon(R.drawable.ic_icon);
        AdStyle.setItemSize(getResources().getDimensionPixelSize(R.dimen.dashboard_recommend_item_width),
                getResources().getDimensionPixelSize(R.dimen.dashboard_recommend_item_height));

        // The splash ids are taken from AdManager's setting names, indexed by each placement's
        // ordinal. This relies on registerAdUnitKeys having run first.
        AdStyle.setSplashAdId(AdManager.resolveAdUnitId(AdManager.admobKeys.get(AdEvents.AdPlacement.Ins_splash.ordinal())));

        // The default splash id is looked up the same way, by the Ins_splash_default placement's
        // ordinal.
        AdStyle.setSplashDefaultAdId(AdManager.resolveAdUnitId(AdManager.admobKeys.get(AdEvents.AdPlacement.Ins_splash_default.ordinal())));

        // The list is passed as it stands, which is why initAdUnitIds has to run before initSdks.
        AdStyle.setNativeDetailAdUnitIds(nativeDetailAdUnitIds);

        AdStyle.setTitleColor(0xff00c8d8);
        AdStyle.setShowSplash(true);
        AdStyle.setEnableCache(true);
        AdStyle.setCardStyle(ContextCompat.getColor(this, R.color.accent_color), 10.0f, 0x00000000);
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Synchronized so threads that call this at the same time cannot start two HandlerThreads;
     * later calls return the same handler.
     */
    public static synchronized Handler getWorkerHandler() {
        if (workerThread == null) {
            workerThread = new HandlerThread("Worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    /**
     * A null task is ignored; tasks posted here run one at a time on the worker thread, in the
     * order they were posted, and a new plain Thread is used only if no handler is available.
     */
    public static void runOnWorkerThread(final Runnable run) {
        if (run == null) {
            return;
        }
        Handler handler = getWorkerHandler();
        if (handler != null) {
            handler.post(run);
        } else {
            new Thread(run).start();
        }
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level on, so Glide frees an amount of cached memory that matches how
        // strongly the system asked.
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears Glide's in-memory cache entirely when the system reports low memory.
        Glide.get(this).clearMemory();
    }
}
