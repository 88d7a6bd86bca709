/*
 * Keeps one lazily created holder around Firebase Remote Config and offers typed lookups for two
 * ad switches, a launcher package JSON list and a guide period. Each getter first runs initConfig,
 * which installs local defaults once, and then requests a fetch. Fetched values take effect only
 * when activateFetched runs in the completion listener, so a read returns the currently active
 * value or the default.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FirebaseRemoteConfigManager {
    public static final String MAIN_AD_ENABLE_KEY = "main_ad_enable";
    public static final String APPLY_AD_ENABLE_KEY = "apply_ad_enable";
    public static final String LAUNCHER_TO_INSTALL_PACKAGE_JSON_KEY = "launcher_to_install_package_json";
    public static final String VALID_PERIOD_TO_SHOW_GUIDE_KEY = "valid_period_to_show_guide_to_install";
    private static final String ON_VALUE = "on";

    private static final String OFF_VALUE = "off";

    private static final String ON_VALUE_AD = ON_VALUE;
    private static final String ON_VALUE_GUIDE = ON_VALUE;
    private static final String EMPTY_JSON_ARRAY = "[]";
    private static FirebaseRemoteConfigManager instance = null;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Four hours, which is 14,400,000 ms, used as the guide period when no remote value applies.
     */
    private static final long DEFAULT_VALID_PERIOD_MILLIS = TimeUnit.HOURS.toMillis(4);
    /**
     * Stays empty until initConfig has run with a Remote Config instance.
     */
    final Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfigManager() {

    }

    public static synchronized FirebaseRemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfigManager();
        }
        return instance;
    }

    public void initConfig() {
        // Because of this null check, settings and defaults are applied only on the first call;
        // later calls return at once.
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            if (remoteConfig != null) {
                defaults.put(MAIN_AD_ENABLE_KEY, ON_VALUE_AD);
                defaults.put(APPLY_AD_ENABLE_KEY, ON_VALUE_AD);
                defaults.put(LAUNCHER_TO_INSTALL_PACKAGE_JSON_KEY, EMPTY_JSON_ARRAY);
                defaults.put(VALID_PERIOD_TO_SHOW_GUIDE_KEY, DEFAULT_VALID_PERIOD_MILLIS);
                // Exceptions from settings, defaults or the first fetch are dropped while
                // remoteConfig stays set, so later getters still read from it.
                try {
                    remoteConfig.setConfigSettings(firebaseRemoteConfigSettings);
                    remoteConfig.setDefaults(defaults);
                    fetchConfig();
                } catch (Exception e) {

                }
            }
        }
    }

    private void fetchConfig() {
        if (remoteConfig != null) {
            // The argument is the cache expiration in seconds, which is 3600, so a fetch within an
            // hour of the last successful one can be answered from the cache.
            remoteConfig.fetch(TimeUnit.HOURS.toSeconds(1)).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        remoteConfig.activateFetched();
                    }
                }
            });
        }
    }

    private String getStringConfig(@NonNull String key, String defaultValue) {
        initConfig();
        // This runs on every lookup, so each read also requests a fetch; the value returned below
        // is whatever is active now, not the result of that fetch.
        fetchConfig();
        return remoteConfig != null ? remoteConfig.getString(key) : defaultValue;
    }

    private long getLongConfig(@NonNull String key, long defaultValue) {
        initConfig();
        fetchConfig();
        return remoteConfig != null ? remoteConfig.getLong(key) : defaultValue;
    }

    public boolean isMainAdEnabled() {
        return isEnabled(MAIN_AD_ENABLE_KEY);
    }

    public boolean isApplyAdEnabled() {
        return isEnabled(APPLY_AD_ENABLE_KEY);
    }

    public boolean isEnabled(String key) {
        // defaults is read before getStringConfig runs initConfig, so if no initConfig has
        // happened yet, this is null.
        String defaultValue = (String) defaults.get(key);
        String value = getStringConfig(key, defaultValue);
        // The comparison with on ignores case: On gives true and off gives false. An empty value
        // falls back to the default, which is on for both ad keys.
        return !TextUtils.isEmpty(value) ? ON_VALUE.equalsIgnoreCase(value) : ON_VALUE.equalsIgnoreCase(defaultValue);
    }

    public String getLauncherToInstallPackageJson() {
        return getStringConfig(LAUNCHER_TO_INSTALL_PACKAGE_JSON_KEY, (String) defaults.get(LAUNCHER_TO_INSTALL_PACKAGE_JSON_KEY));
    }

    public long getValidPeriodToShowGuideToInstall() {
        return getLongConfig(VALID_PERIOD_TO_SHOW_GUIDE_KEY, DEFAULT_VALID_PERIOD_MILLIS);
    }
}
