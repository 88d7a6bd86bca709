/*
 * Central ad controller, kept as one instance by getInstance. registerAdUnitKeys must run first:
 * it maps placement ordinals to config key names, and buildAdUnit and getAdUnitId turn those names
 * into ad unit ids through resolveAdUnitId, which reads the remote config and then the local
 * fallback. Banner and interstitial units are cached in adUnits by ordinal and native ads in
 * cachedNativeAds, while the splash flow tracks its progress in the shared statics adState and
 * isAdShowing. A separate cycle serves AdContainerView: scheduleRefresh posts a delayed AdSequence
 * run, and its result becomes the ad that getNativeAd returns.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.bralerix.plugin.activity.AdmobInterstitialActivity;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.manager.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the most recently loaded native ad and of the delayed refresh that
 * replaces it; also the ads by placement index: splash, banner, interstitials and cached native
 * ads.
 */
public class AdManager {

    private static final String TAG = "AdManager";
    private static AdManager instance;
    private boolean ready = false;
    /**
     * The sequence from the latest loadAds run; each run replaces it.
     */
    private AdSequence adLoader;
    /**
     * The most recent native ad taken from MadAdController by an AdSequence result. It stays until
     * the next result replaces it, so AdContainerView can read the same ad more than once.
     */
    private NativeAd nativeAd;
    /**
     * Created lazily on the main looper by scheduleRefresh.
     */
    private Handler handler;
    /**
     * A single instance, so that cancelScheduledRefresh can remove every pending post of it at
     * once.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadAds(App.getAppContext(), AdStyle.getPlacementIds());
        }
    };
    private long lastTime = 0;

    /**
     * The context argument is unused; same instance as getInstance().
     */
    public static AdManager getInstance(Context context) {
        return getInstance();
    }

    public boolean isAdEnabled() {
        return AdConfig.isEnabled();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Starts only when ads are enabled and the list is non-empty. The sequence works through the
     * placements itself; on a result, the ad is taken from MadAdController if it is still held
     * there. Errors leave nativeAd as it was.
     */
    private void loadAds(final Context context, final List<String> list) {
        if (getInstance(App.getAppContext()).isAdEnabled() && list != null && list.size() != 0) {
            adLoader = new AdSequence(list);
            adLoader.setListener(new AdSequence.Listener() {
                @Override
                public void onResult(Object o, String placementId) {
                    //设置准备好的ad内容
                    if (MadAdController.getInstance().hasNativeAd(placementId)) {
                        nativeAd = MadAdController.getInstance().takeNativeAd(placementId);
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
            adLoader.start();
        }
    }

    /**
     * Each call posts another run 100 ms later, so two calls made before either run has happened
     * start two loads.
     */
    public void scheduleRefresh() {
        if(handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(refreshRunnable, 100);
    }

    /**
     * Does nothing before the first scheduleRefresh, because no handler exists yet.
     */
    public void cancelScheduledRefresh() {
        if(handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public long getLastTime() {
        return lastTime;
    }



    /**
     * True for any non-null key that contains keyboard in any letter case, e.g. MyKeyboard_01;
     * null gives false.
     */
    public boolean isKeyboardKey(String key) {
        return key != null && key.toLowerCase().contains("keyboard");
    }

    /**
     * Ad units keyed by placement ordinal; loadBanner and loadInterstitial fill it, and
     * showInterstitial reads it.
     */
    public static SparseArray<AdUnit> adUnits = new SparseArray<>();
    /**
     * Null when native ads are off; every method that touches it checks NATIVE_AD_ENABLED first
     * and reads or writes it only while holding lock.
     */
    private static final SparseArray<AdHolder> cachedNativeAds = AdSettings.NATIVE_AD_ENABLED ? new SparseArray<AdHolder>() : null;
    private static final Object lock = new Object();

    /**
     * Each maps a placement ordinal to a config key name; registerAdUnitKeys fills only admobKeys.
     */
    public static SparseArray<String> fbKeys = new SparseArray<>();
    public static SparseArray<String> admobKeys = new SparseArray<>();

    private static ConfigSource configSource = new FirebaseConfigSource();
    /**
     * Splash progress shared by all callers: the loadSplashAd wrapper, showSplashAd and
     * markLoading set it, and reset clears it.
     */
    public static AdState adState = AdState.UNDEFINED;

    /**
     * 是否有正在显示的广告
     */
    public static boolean isAdShowing;

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized AdManager getInstance() {
        if (null == instance) {
            instance = new AdManager();
        }
        return instance;
    }

    private Context context;

    /**
     * Private so the only way in is getInstance.
     */
    private AdManager() {
        // The application context, so the singleton holds no activity.
        context = App.getAppContext();
        configSource.init(context);
    }

    /**
     * The compile-time SHOW_AD switch; isNetworkReady checks it before connectivity.
     */
    public boolean isFeatureEnabled() {
        return AdSettings.SHOW_AD;
    }

    /**
     * Returns null for an index outside AdPlacement. Otherwise it returns a fresh unit named after
     * the placement, with both ids resolved; each id is null when no key is registered for the
     * index. The ad type set here is overwritten by every listener in loadBanner.
     */
    public static AdUnit buildAdUnit(int adIndex) {
        final AdUnit adUnit;
        if (adIndex < 0 || adIndex >= AdEvents.AdPlacement.values().length) {
            adUnit = null;
        } else {
            adUnit = new AdUnit();
            adUnit.setAdUnit(AdEvents.AdPlacement.values()[adIndex].name());
            adUnit.setFbAdUnitId(resolveAdUnitId(fbKeys.get(adIndex)));
            adUnit.setAdMobAdUnitId(resolveAdUnitId(admobKeys.get(adIndex)));
            adUnit.setAdType(AdEvents.AdNetwork.Facebook.name());
        }
        return adUnit;
    }

    /**
     * A null or empty key gives null. Otherwise the remote value wins, and an empty remote value
     * falls back to ConfigFallback, whose result is returned as it is. The fallback path calls
     * getInstance for its context, which creates the singleton if it does not exist yet.
     */
    public static String resolveAdUnitId(final String settingName) {
        String adId = null;
        if (!TextUtils.isEmpty(settingName)) {
            adId = configSource.getString(settingName);
            if (TextUtils.isEmpty(adId)) {
                adId = ConfigFallback.getString(AdManager.getInstance().context, settingName);
            }
        }
        return adId;
    }

    /**
     * Must run before buildAdUnit, getAdUnitId or loadNativeAd need an id, or their lookups get
     * null. Native keys are added only while their settings flags are on, and calling this again
     * overwrites the same entries.
     */
    public void registerAdUnitKeys() {

        admobKeys.put(AdEvents.AdPlacement.Ins_splash.ordinal(), "admob_ad_unit_id_splash");
        admobKeys.put(AdEvents.AdPlacement.Ins_splash_default.ordinal(), "admob_ad_unit_id_splash_fill");

        admobKeys.put(AdEvents.AdPlacement.Banner_main.ordinal(), "admob_ad_unit_id_banner_active");


        if (AdSettings.NATIVE_AD_ENABLED) {
            admobKeys.put(AdEvents.AdPlacement.Native_Apply.ordinal(), "admob_ad_unit_id_apply");
            admobKeys.put(AdEvents.AdPlacement.Native_Apply_Default.ordinal(), "admob_ad_unit_id_apply_default");
        }

        if (AdSettings.NATIVE_DETAIL_AD_ENABLED) {
            admobKeys.put(AdEvents.AdPlacement.Native_Detail.ordinal(), "admob_ad_unit_id_native_detail");
            admobKeys.put(AdEvents.AdPlacement.Native_Detail_Default.ordinal(), "admob_ad_unit_id_native_detail_default");
            admobKeys.put(AdEvents.AdPlacement.Native_Detail_Theme_Store.ordinal(), "admob_ad_unit_id_native_detail_theme_store");
        }

    }

    /**
     * Per-slot progress for cachedNativeAds; a slot in AD_LOADING makes loadNativeAd skip a second
     * request.
     */
    public enum NativeLoadState {
        AD_LOADING,
        AD_LOADED
    }

    /**
     * UNDEFINED after reset, LOADING while the splash loads, LOADED or FAILED when the load ends,
     * SHOWED once the ad is on screen.
     */
    public enum AdState {
        UNDEFINED,
        LOADING,
        LOADED,
        SHOWED,
        FAILED
    }

    /**
     * One cache slot: state AD_LOADING with no ad while a request runs, then AD_LOADED with the
     * ad.
     */
    class AdHolder {
        @Nullable
        NativeAd nativeAd;
        @Nullable
        NativeLoadState state = null;

        private AdHolder() {}
    }

    /**
     * A slot counts only once its ad is set, so a slot that is still loading gives false.
     */
    public final boolean hasCachedNativeAd(int adIndex) {
        if (AdSettings.NATIVE_AD_ENABLED) {
            AdHolder data;
            synchronized (lock) {
                data = cachedNativeAds.get(adIndex);
                return null != data && null != data.nativeAd;
            }
        }
        return false;
    }

    /**
     * True while a request for the index is still in flight.
     */
    private boolean isNativeAdLoading(int adIndex) {
        if (AdSettings.NATIVE_AD_ENABLED) {
            AdHolder data;
            synchronized (lock) {
                data = cachedNativeAds.get(adIndex);
                return null != data && NativeLoadState.AD_LOADING == data.state;
            }
        }
        return false;
    }

    @Nullable
    public final NativeAd takeCachedNativeAd(int adIndex) {
        AdHolder data;
        NativeAd ad = null;
        if (AdSettings.NATIVE_AD_ENABLED) {
            synchronized (lock) {
                data = cachedNativeAds.get(adIndex);
                if (data != null && data.nativeAd != null) {
                    ad = data.nativeAd;
                    cachedNativeAds.remove(adIndex);
                }
            }
        }
        return ad;
    }

    /**
     * Does nothing when native ads are off, the feature or network is unavailable, or the
     * index is out of range. An already cached ad reports onLoaded at once; an in-flight request
     * is not duplicated and this callback gets no notification.
     */
    public void loadNativeAd(
            @NonNull Context context,
            final int adIndex,
            @Nullable final SkipCallback callback) {
        if (!AdSettings.NATIVE_AD_ENABLED
                || !isNetworkReady()
                || !isValidIndex(adIndex)) {
            return;
        }

        if (hasCachedNativeAd(adIndex)) {
            if (null != callback) {
                callback.onLoaded();
            }
            return;
        }

        if (isNativeAdLoading(adIndex)) {
            return;
        }

        // The loading slot is stored before the request starts, so a second call for the same
        // index stops at isNativeAdLoading.
        final AdHolder data = new AdHolder();
        data.state = NativeLoadState.AD_LOADING;
        data.nativeAd = null;

        synchronized (lock) {
            // Removing before appending keeps a single entry per index.
            cachedNativeAds.remove(adIndex);
            cachedNativeAds.append(adIndex, data);
        }

        // May be null when no key is registered for the index; NativeAdHelper receives it as it
        // is.
        final String adUnitId = AdManager.getInstance().getAdUnitId(adIndex);

        NativeAdHelper.loadNativeAd(context,
                adUnitId,
                new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        synchronized (lock) {
                            // If the slot was removed meanwhile, a new loaded slot takes its
                            // place, so the ad is still cached.
                            AdHolder tmp = cachedNativeAds.get(adIndex);
                            if (null != tmp) {
                                tmp.state = NativeLoadState.AD_LOADED;
                                tmp.nativeAd = ad;
                            } else {
                                tmp = new AdHolder();
                                tmp.state = NativeLoadState.AD_LOADED;
                                tmp.nativeAd = ad;

                                cachedNativeAds.remove(adIndex);
                                cachedNativeAds.append(adIndex, tmp);
                            }
                        }

                        // Called outside the lock, so caller code does not run while the lock is
                        // held.
                        if (null != callback) {
                            callback.onLoaded();
                        }
                    }
                },
                new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        synchronized (lock) {
                            AdHolder tmp = cachedNativeAds.get(adIndex);
                            if (null != tmp) {
                                tmp.state = NativeLoadState.AD_LOADED;
                                tmp.nativeAd = ad;
                            } else {
                                tmp = new AdHolder();
                                tmp.state = NativeLoadState.AD_LOADED;
                                tmp.nativeAd = ad;

                                cachedNativeAds.remove(adIndex);
                                cachedNativeAds.append(adIndex, tmp);
                            }
                        }

                        if (null != callback) {
                            callback.onLoaded();
                        }
                        // data is the slot this call created; if that slot was replaced, the log
                        // shows null.
                        Log.d(TAG, "onAppInstallAdLoaded(" + adUnitId + ") loader.mAdObj : " + data.nativeAd);
                    }
                },
                new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (null != callback) {
                            callback.onClosed();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if (null != callback) {
                            callback.onFailed();
                        }

                        // Dropping the slot lets the next loadNativeAd for this index start a new
                        // request.
                        synchronized (lock) {
                            cachedNativeAds.remove(adIndex);
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        // Leaving the app through the ad also drops the slot, together with any ad
                        // stored in it.
                        synchronized (lock) {
                            cachedNativeAds.remove(adIndex);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        if (null != callback) {
                            callback.onOpened();
                        }
                    }
                }
        );
    }

    /**
     * Returns true only when it starts AdmobInterstitialActivity for a cached ad, with the index
     * under EXTRA_KEY_NATIVE_AD_ID. With no cached ad it returns false and the callback hears
     * nothing. When the feature, the network or the placement's switch is off, the callback hears
     * onAdClosed.
     */
    public boolean showNativeAdActivity(
            final int adIndex,
            @NonNull final Activity activity,
            @Nullable final AdCallback callback,
            final int requestCode) {
        if (AdSettings.NATIVE_AD_ENABLED) {
            if (isNetworkReady() && isPlacementEnabled(adIndex)) {
                if (hasCachedNativeAd(adIndex)) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(activity, AdmobInterstitialActivity.class);
                    bundle.putInt("EXTRA_KEY_NATIVE_AD_ID", adIndex);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, requestCode);

                    return true;
                } else {
                    return false;
                }
            } else {
                if (null != callback)
                    callback.onAdClosed();
                return false;
            }
        }

        return false;
    }

    /**
     * Clears the splash state, then loads the main interstitial; the wrapper records adState
     * before passing each event on. Only the controller's onLoaded and onFailed reach the wrapper
     * here, so this call leaves adState at LOADED or FAILED.
     */
    public void loadSplashAd(Activity activity, @Nullable final SkipCallback callback) {
        reset();

        final SkipCallback wrapper = new SkipCallback() {
            @Override
            public void onLoaded() {
                adState = AdState.LOADED;
                if (null != callback) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onFailed() {
                adState = AdState.FAILED;
                if (null != callback) {
                    callback.onFailed();
                }
            }

            @Override
            public void onClosed() {
                if (null != callback) {
                    callback.onClosed();
                }
            }

            @Override
            public void onOpened() {
                if (null != callback) {
                    callback.onOpened();
                }
            }

            @Override
            public void onLoading(boolean state) {
                adState = AdState.LOADING;
                if (null != callback) {
                    callback.onLoading(state);
                }
            }

            @Override
            public void onShown() {
                adState = AdState.SHOWED;
                if (null != callback) {
                    callback.onShown();
                }
            }
        };


        // The id depends on the first-launch period; see getMainAdUnitId.
        MadAdController.getInstance().loadInterstitialAd(App.getAppContext(), getMainAdUnitId(activity),
                new MadAdController.AdCallbackAdapter() {
                    @Override
                    public void onLoaded(Object o) {
                        if (null != wrapper) wrapper.onLoaded();
                    }

                    @Override
                    public void onFailed(String error) {
                        if (null != wrapper) wrapper.onFailed();
                    }
                });
    }

    /**
     * There are three outcomes. With the main ad off, the callback hears a close and false is
     * returned. With no ad on screen, NativeAdHelper's splash is tried first and the Ins_splash
     * interstitial second, and true is returned either way. With an ad already on screen, the
     * callback hears a close, isAdShowing is cleared and false is returned.
     */
    public boolean showSplashAd(@NonNull Activity activity, @Nullable AdCallback callback, boolean fbOnly, int requestCode) {
        boolean skipLogic = false;
        if (!isMainAdEnabled()) {
            isAdShowing = false;
            if (null != callback) {
                callback.onAdClosed();
            }
        } else if (!isAdShowing) {
            isAdShowing = NativeAdHelper.showSplashAd(activity, fbOnly, requestCode);

            if (isAdShowing) {
                adState = AdState.SHOWED;
                // Kept until onSplashAdClosed, which delivers the close.
                splashCallback = callback;
                skipLogic = true;
            } else {
                // Shown or not, the callback hears the close, so the caller skips its follow-up.
                showInterstitial(AdEvents.AdPlacement.Ins_splash.ordinal(), callback, fbOnly);
                skipLogic = true;
            }

        } else {
            SilentLog.error(TAG, "cannot show load ad due to : isShowAd: false");
            if (null != callback) {
                callback.onAdClosed();
            }
            isAdShowing = false;

        }
        return skipLogic;
    }


    /**
     * The caller of showSplashAd whose splash activity is on screen; it hears the close.
     */
    @Nullable
    private AdCallback splashCallback;

    /**
     * Called when the splash ad activity closes: no ad is on screen any more, and the caller of
     * showSplashAd hears onAdClosed once.
     */
    public void onSplashAdClosed() {
        isAdShowing = false;
        AdCallback callback = splashCallback;
        splashCallback = null;
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    /**
     * Shared by every banner: once any banner has loaded, later views are no longer hidden while
     * they load.
     */
    boolean bannerLoaded = false;

    /**
     * Reuses the unit cached for the index or builds one. It returns without any callback when the
     * network or feature is off, the index is invalid, the view is null or no AdMob id resolves.
     */
    public void loadBanner(final int adIndex, final AdView view, @Nullable final AdCallback callback) {
        if (!isNetworkReady() || !isValidIndex(adIndex) || view == null) {
            return;
        }

        SilentLog.error(TAG, AdEvents.AdPlacement.values()[adIndex].name());
        final AdUnit adUnit;
        if (null != adUnits.get(adIndex)) {
            adUnit = adUnits.get(adIndex);
        } else {
            adUnit = buildAdUnit(adIndex);
        }
        final boolean wantNotification = null != callback;


        if (adUnit == null || TextUtils.isEmpty(adUnit.getAdMobAdUnitId())) {
            return;
        }

        // A unit seen for the first time starts its request count at zero.
        if (null == adUnits.get(adIndex)) {
            adUnit.setTimes(0);
        }

        // Cached before the request, so a later call for the same index reuses the unit and its
        // counters.
        adUnits.put(adIndex, adUnit);

        if (!bannerLoaded) {
            view.setVisibility(View.GONE);
        }

        view.setAdSize(AdSize.BANNER);
        view.setAdUnitId(adUnit.getAdMobAdUnitId());
        // The start time lets each listener outcome log how long the load took.
        final long start = System.currentTimeMillis();
        view.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adUnit.setState(true);
                adUnit.setAdType(AdEvents.AdNetwork.Admob.name());
                logAdEvent("adBanner", "click", adUnit);
                if (wantNotification) {
                    callback.onOpened();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adUnit.setState(true);
                adUnit.setAdType(AdEvents.AdNetwork.Admob.name());
                adUnit.setDuration(System.currentTimeMillis() - start);
                logAdEvent("adBanner", "impression", adUnit);
                // Reveals a view that was hidden above because no banner had loaded yet.
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }

                bannerLoaded = true;
                if (wantNotification) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adUnit.setState(false);
                adUnit.setDuration(System.currentTimeMillis() - start);
                adUnit.setAdType(AdEvents.AdNetwork.Admob.name());
                logAdEvent("adBanner", "load", adUnit);
                if (wantNotification) {
                    callback.onFailed();
                }
            }
        });

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        view.loadAd(adRequest);

        if (wantNotification) {
            // True means no banner has loaded yet, so the view is still hidden.
            callback.onLoading(!bannerLoaded);
        }
    }

    /**
     * Loads an AdMob interstitial and stores it in the unit's extra once loaded, where
     * showInterstitial finds it under the unit's placement. times counts requests made for this
     * unit; broadcastAdResult relies on that count.
     */
    public void loadInterstitial(final Context context, final AdUnit unit, final @Nullable AdCallback callback) {
        if (unit == null) {
            return;
        }
        if (TextUtils.isEmpty(unit.getAdMobAdUnitId())) {
            SilentLog.error(TAG, "getAdmobAdUnitId is null");
            return;
        }
        unit.setAdType(AdEvents.AdNetwork.Admob.name());
        // valueOf throws IllegalArgumentException when the unit's name is not an AdPlacement
        // constant.
        adUnits.put(AdEvents.AdPlacement.valueOf(unit.getAdUnit()).ordinal(), unit);
        final InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(unit.getAdMobAdUnitId());
        final long start = System.currentTimeMillis();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                unit.setState(true);
                unit.setAdType(AdEvents.AdNetwork.Admob.name());
                unit.setDuration(System.currentTimeMillis() - start);
                // The loaded ad is kept on the unit, where showInterstitial looks for it.
                unit.setExtra(ad);
                logAdEvent("adIns", "load", unit);
                if (callback != null) {
                    callback.onAdLoaded();
                }
                broadcastAdResult(unit);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (callback != null) {
                    callback.onOpened();
                }
                unit.setState(true);
                unit.setAdType(AdEvents.AdNetwork.Admob.name());
                logAdEvent("adIns", "click", unit);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                unit.setState(false);
                unit.setDuration(System.currentTimeMillis() - start);
                unit.setAdType(AdEvents.AdNetwork.Admob.name());

                logAdEvent("adIns", "load", unit);
                broadcastAdResult(unit);
                // retry once after the first failure
                if (unit.getReloadCount() == 0) {
                    loadInterstitial(context, unit, callback);
                    // The retry's request goes out before reloadCount becomes 1, but its result
                    // arrives later through the listener and sees 1; that second failure resets
                    // the count to 0 and stops. Example: two failures in a row give two requests,
                    // two onLoading and two onFailed calls.
                    unit.setReloadCount(1);
                } else {
                    unit.setReloadCount(0);
                }
                if (callback != null) {
                    callback.onFailed();
                }

            }


        });

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        ad.loadAd(adRequest);
        // times rises with every request, including retries and the reload after each show.
        unit.setTimes(unit.getTimes() + 1);
        if (callback != null) {
            callback.onLoading(true);
        }
    }

    /**
     * Makes callback the unit's listener, replacing any earlier one, then shows the stored
     * interstitial if it has loaded. With no unit, or with no loaded ad, the caller hears
     * onAdClosed at once and false is returned.
     */
    public boolean showInterstitial(int adIndex, @Nullable AdCallback callback, boolean fbOnly) {
        if (!isValidIndex(adIndex)) {
            return false;
        }
        AdUnit unit = adUnits.get(adIndex);
        if (null == unit) {
            SilentLog.error(TAG, "cannot show ad since ad is null");
            isAdShowing = false;
            if (callback != null) {
                callback.onAdClosed();
            }
            return false;
        }

        unit.setListener(callback);

        if (unit.getExtra() != null && ((unit.getExtra() instanceof InterstitialAd) && ((InterstitialAd) unit.getExtra()).isLoaded())) {
            SilentLog.error(TAG, "show admob ad");

            // Only these three placements update isAdShowing; the other placements report the
            // result without changing it.
            if (unit.getAdUnit().equalsIgnoreCase(AdEvents.AdPlacement.Ins_active.name())
                    || unit.getAdUnit().equalsIgnoreCase(AdEvents.AdPlacement.Ins_splash.name())
                    || unit.getAdUnit().equalsIgnoreCase(AdEvents.AdPlacement.Ins_back.name())) {
                isAdShowing = showAdmobInterstitial(unit);
                return isAdShowing;
            } else {
                return showAdmobInterstitial(unit);
            }
        } else {
            if (unit.getListener() != null) {
                unit.getListener().onAdClosed();
            }
        }
        return false;
    }

    /**
     * Replaces the load listener with one that reports closing or leaving the app as onAdClosed.
     * It then shows the ad, logs an impression and starts loading the next interstitial for the
     * same unit. A null ad or an exception makes the listener hear onAdClosed, and false is
     * returned.
     */
    private boolean showAdmobInterstitial(final AdUnit unit) {
        try {
            SilentLog.error(TAG, unit.getAdUnit());
            final InterstitialAd ad = (InterstitialAd) unit.getExtra();
            if (ad != null) {
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (unit.getListener() != null) {
                            unit.getListener().onAdClosed();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        if (unit.getListener() != null) {
                            unit.getListener().onAdClosed();
                        }
                    }
                });
                ad.show();
                if (unit.getListener() != null) {
                    unit.getListener().onShown();
                }

                unit.setState(true);
                unit.setAdType(AdEvents.AdNetwork.Admob.name());
                logAdEvent("adIns", "impression", unit);
                // The new request keeps this unit's listener, so that listener also hears the next
                // load's events.
                loadInterstitial(context, unit, unit.getListener());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (unit.getListener() != null) {
            unit.getListener().onAdClosed();
        }
        return false;
    }

    /**
     * Every value is sent as a string; for example, a duration of 350 ms becomes 350 and a true
     * state becomes true.
     */
    public void logAdEvent(String layout, String action, AdUnit unit) {
        Extras.ExtraBundle params = new Extras.ExtraBundle();

        params.putString("lan", Extras.getLanguage(context));
        params.putString("duration", unit.getDuration() + "");
        params.putString("state", unit.isState() + "");
        params.putString("times", unit.getTimes() + "");
        params.putString("adType", unit.getAdType());
        params.putString("ad_unit", unit.getAdUnit());
        params.putString("reload_count", unit.getReloadCount() + "");
        EventLogger.logEvent(context, layout, action, params);
        SilentLog.debug(TAG, "layout:" + layout + "\nitem" + action + "\n" + unit.toString());
    }


    /**
     * For Ins_splash, with times starting at 0, only the first request's result and the retry
     * after it are broadcast. Trace: the first request fails with times 1, giving
     * ad_failed_to_load; the retry makes times 2 with reloadCount 1, so its result is broadcast
     * too; reloads after a show push times to 3 and beyond and broadcast nothing. For
     * Native_recommend, only success is broadcast.
     */
    private void broadcastAdResult(AdUnit unit) {
        if (AdEvents.AdPlacement.Ins_splash.name().equals(unit.getAdUnit())) {
            if (unit.getTimes() == 1 || unit.getTimes() == 2 && unit.getReloadCount() != 0) {
                if (unit.isState()) {
                    broadcast("ad_loaded");
                } else {
                    broadcast("ad_failed_to_load");
                }
            }
        } else if (AdEvents.AdPlacement.Native_recommend.name().equals(unit.getAdUnit())) {
            if (unit.isState()) {
                broadcast("com.bralerix.plugin.ad_load_success");
            }
        }
    }


    /**
     * Sent through LocalBroadcastManager, so only receivers registered inside this app's process
     * get it.
     */
    public void broadcast(String action) {
        SilentLog.error(TAG, action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    private boolean isValidIndex(int adIndex) {
        if (adIndex < 0 || adIndex >= AdEvents.AdPlacement.values().length) {
            SilentLog.error(TAG, "adUnit is invalid:" + adIndex + " ad size is:" + AdEvents.AdPlacement.values().length);
            return false;
        }
        return true;
    }


    /**
     * Needs the feature flag, a connection and the remote main-ad switch from
     * FirebaseRemoteConfigManager.
     */
    private boolean isMainAdEnabled() {
        return isNetworkReady() && FirebaseRemoteConfigManager.getInstance().isMainAdEnabled();
    }

    /**
     * An invalid index or a placement with no label counts as enabled; otherwise the remote switch
     * named by the label decides.
     */
    private boolean isPlacementEnabled(final int adIndex) {
        if (!isValidIndex(adIndex)) {
            return true;
        }

        final String value = AdEvents.AdPlacement.values()[adIndex].getLabel();
        if (TextUtils.isEmpty(value)) {
            return true;
        }

        return FirebaseRemoteConfigManager.getInstance().isEnabled(value);
    }

    /**
     * When either check fails, both reasons are logged.
     */
    private boolean isNetworkReady() {
        if (!isFeatureEnabled() || !NetworkUtil.isConnected(context)) {
            SilentLog.error(TAG, "cannot show load ad due to : isShowAd:" + isFeatureEnabled() + "is network connected:" + NetworkUtil.isConnected(context));
            return false;
        }
        return true;
    }

    private boolean isRecommendPlacement(int adIndex) {
        return AdEvents.AdPlacement.Native_recommend.ordinal() == adIndex
                || AdEvents.AdPlacement.Native_back.ordinal() == adIndex
                || AdEvents.AdPlacement.Native_home.ordinal() == adIndex
                || AdEvents.AdPlacement.Native_locker.ordinal() == adIndex;
    }

    /**
     * Null when no key is registered for the index.
     */
    public String getAdUnitId(int adIndex) {
        return resolveAdUnitId(admobKeys.get(adIndex));
    }

    /**
     * Also clears isAdShowing, so a following showSplashAd can try again.
     */
    public void reset() {
        adState = AdState.UNDEFINED;
        isAdShowing = false;
    }

    /**
     * An ad counts as loaded only while no ad is on screen.
     */
    public boolean isLoaded() {
        return adState == AdState.LOADED && !isAdShowing;
    }

    public boolean isLoading() {
        return adState == AdState.LOADING;
    }

    /**
     * Sets the same LOADING state that the splash wrapper's onLoading sets.
     */
    public void markLoading() {
        adState = AdState.LOADING;
    }

    /**
     * The splash need not wait for an ad when none can be shown: ads or network off, or the
     * remote main-ad switch off.
     */
    public boolean shouldSkipSplash() {
        return !isMainAdEnabled();
    }

    /**
     * For launches that go on without the splash ad: nothing is loaded for this launch and the
     * callback hears at once that there is no ad.
     */
    public void skipSplashAd(Activity activity, @Nullable SkipCallback callback) {
        reset();
        if (callback != null) {
            callback.onFailed();
        }
    }

    /**
     * During the first-launch period, while the theme package is not installed, a fixed id is
     * returned; otherwise AdStyle's default id is returned.
     */
    public static String getMainAdUnitId(Context context) {
        if (MainActivity.isWithinFirstLaunchPeriod(context) && !PackageUtils.isPackageInstalled(App.getAppContext(), LauncherIntents.getThemePackage())) {
            return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        } else {
            return AdStyle.getDefaultAdUnitId();
        }
    }

    /**
     * With useDefault, AdStyle gets a one-item list holding the resolved theme-store id, which is
     * null when its key is not registered. Otherwise AdStyle gets the list object that
     * App.nativeDetailAdUnitIds refers to.
     */
    public static void refreshThemeStoreIds(boolean useDefault) {
        List<String> adUnitIds = new ArrayList<>();
        if (useDefault)
            adUnitIds.add(AdManager.resolveAdUnitId(AdManager.admobKeys.get(AdEvents.AdPlacement.Native_Detail_Theme_Store.ordinal())));
        else
            adUnitIds = App.nativeDetailAdUnitIds;
        AdStyle.setAdUnitIds(adUnitIds);
    }
}
