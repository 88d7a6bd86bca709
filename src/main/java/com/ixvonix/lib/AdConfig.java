package com.ixvonix.lib;

import com.bralerix.plugin.manager.App;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

/**
 * Global ad settings of the ad library.
 */
public class AdConfig {

    public static boolean isEnabled() {
        // Ads need both the build switch and the controller to allow them.
        return AdSettings.SHOW_AD && AdController.getInstance().isAdEnabled();
    }

    /**
     * No purchase removes ads in this app.
     */
    public static boolean isAdFree() {
        return false;
    }

    public static boolean isTestDevice() {
        // Always false, so no device is treated as a test device.
        return false;
    }

    /**
     * The default AdMob interstitial unit, also used when a native load falls back.
     */
    public static String getInterstitialId() {
        // Resolved from the app's resources on every call.
        return App.getAppContext().getString(R.string.admob_ad_unit_id_interstitial);
    }

    /**
     * The interstitial shown instead of native ads to ad-free users.
     */
    public static String getFallbackId() {
        return getInterstitialId();
    }
}
