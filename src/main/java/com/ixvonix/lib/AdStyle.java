/*
 * Static store of the theme-center library's settings. The app fills it through the setters at
 * start, and the library reads it through the getters. Every field is static, so the single
 * instance returned by getInstance has no state of its own, and calls work the same through it or
 * through the class. The item size holds SIZE_NOT_SET until setItemSize runs, and the badge style
 * fields stay null until apply runs. The two listener lists keep registration order, reject null
 * and repeats, and are handed out live.
 */
package com.ixvonix.lib;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.bralerix.plugin.manager.App;
import com.obtetix.lib.ui.BaseDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the theme-center library that the app gives at start: its name, package, icon, the
 * splash and detail ad unit ids, the card style, and the listeners of the detail screens.
 */
public class AdStyle {

    /**
     * -1 marks an item width or height that setItemSize has not yet given.
     */
    public static final int SIZE_NOT_SET = -1;

    private static final AdStyle instance = new AdStyle();

    private static String appName;
    private static String packageName;
    private static int versionCode;
    private static String versionName;
    @DrawableRes
    private static int brandIconRes;
    private static int itemWidth = SIZE_NOT_SET;
    private static int itemHeight = SIZE_NOT_SET;
    private static String splashAdId;
    private static String splashDefaultAdId;
    private static List<String> placementIds;
    private static int titleColor;
    private static boolean showSplash;
    private static boolean enableCache;
    private static int cardColor;
    private static float cardRadius;
    private static int cardShadowColor;
    /**
     * Defaults read by isTransitionAnimationEnabled and isDevEnvironment: animations on, dev
     * environment off.
     */
    private static boolean transitionAnimationEnabled = true;
    private static boolean devEnvironment = false;
    @Nullable
    private static Integer adTagTextColor;
    @Nullable
    private static Float adTagTextSize;
    @Nullable
    private static Integer adTagBackground;

    /**
     * Final lists shared by every caller. The register methods add to them and the getters return
     * them as they are, so a change made by one caller is seen by all.
     */
    private static final List<BaseDetailActivity.LifecycleListener> lifecycleListeners = new ArrayList<>();
    private static final List<BaseDetailActivity.ActionListener> actionListeners = new ArrayList<>();

    public static AdStyle getInstance() {
        return instance;
    }

    public static void setName(String name) {
        appName = name;
    }

    public static String getAppName() {
        return appName;
    }

    /**
     * Each call replaces the package name, version code and version name together.
     */
    public static void setPackageInfo(String pkg, int code, String name) {
        packageName = pkg;
        versionCode = code;
        versionName = name;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * The app key of the server API is the app's AGENT_APPKEY.
     */
    public static String getAppKey() {
        // Looked up from App on every call instead of being stored like the other settings.
        return App.getAgentAppKey(App.getAppContext());
    }

    public static void setIcon(@DrawableRes int iconRes) {
        brandIconRes = iconRes;
    }

    @DrawableRes
    public static int getBrandIconRes() {
        return brandIconRes;
    }

    public static void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    public static void setSplashAdId(String adId) {
        splashAdId = adId;
    }

    /**
     * The splash native ad unit.
     */
    public static String getDefaultAdUnitId() {
        // Returns the same splashAdId as getDefaultNativeAdId; the value from setSplashDefaultAdId
        // is kept apart and is returned by neither.
        return splashAdId;
    }

    public static String getDefaultNativeAdId() {
        return splashAdId;
    }

    public static void setSplashDefaultAdId(String adId) {
        splashDefaultAdId = adId;
    }

    /**
     * The ad units of the native detail ad, in order of priority.
     */
    public static void setNativeDetailAdUnitIds(List<String> adUnitIds) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getPlacementIds.
        placementIds = adUnitIds;
    }

    public static void setAdUnitIds(List<String> adUnitIds) {
        // Another name for setNativeDetailAdUnitIds.
        setNativeDetailAdUnitIds(adUnitIds);
    }

    public static List<String> getPlacementIds() {
        return placementIds;
    }

    public static void setTitleColor(int color) {
        titleColor = color;
    }

    public static void setShowSplash(boolean show) {
        showSplash = show;
    }

    public static void setEnableCache(boolean enable) {
        enableCache = enable;
    }

    public static void setCardStyle(int color, float radius, int shadowColor) {
        cardColor = color;
        cardRadius = radius;
        cardShadowColor = shadowColor;
    }

    public static boolean isTransitionAnimationEnabled() {
        return transitionAnimationEnabled;
    }

    public static boolean isDevEnvironment() {
        return devEnvironment;
    }

    /**
     * Style of the "AD" badge on cards; where a value is null the cards keep their own.
     */
    public static void apply(@Nullable Integer textColor, @Nullable Float textSize, @Nullable Integer background) {
        // Each call replaces all three values, so passing null clears a value given earlier.
        adTagTextColor = textColor;
        adTagTextSize = textSize;
        adTagBackground = background;
    }

    @Nullable
    public static Integer getAdTagTextColor() {
        return adTagTextColor;
    }

    @Nullable
    public static Float getAdTagTextSize() {
        return adTagTextSize;
    }

    @Nullable
    public static Integer getAdTagBackground() {
        return adTagBackground;
    }

    public static void registerLifecycleListener(BaseDetailActivity.LifecycleListener listener) {
        // contains compares with equals, so a listener equal to one already registered is skipped.
        if (listener != null && !lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener);
        }
    }

    public static void registerActionListener(BaseDetailActivity.ActionListener listener) {
        if (listener != null && !actionListeners.contains(listener)) {
            actionListeners.add(listener);
        }
    }

    /**
     * The listeners the detail screens report to.
     */
    public static List<BaseDetailActivity.LifecycleListener> getLifecycleListeners() {
        // Returns the live list, not a copy.
        return lifecycleListeners;
    }

    public static List<BaseDetailActivity.ActionListener> getActionListeners() {
        return actionListeners;
    }
}
