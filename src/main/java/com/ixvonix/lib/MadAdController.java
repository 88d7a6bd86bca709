/*
 * Loads, caches and shows Google Mobile Ads formats (native, interstitial, publisher banner and
 * rewarded video) through one process-wide instance, and every entry point checks AdConfig first.
 * Native and banner loads keep a per-ad-unit LoadState in loadStates under lock: a missing entry
 * starts a request and stores LOADING, the SDK listener caches the ad in an ExpiringMap and stores
 * LOADED, and a failure removes the entry so a later call can retry. When a cache entry expires,
 * onEntryExpired destroys the ad on the main thread, drops its state and hands it to an
 * AdResultCallback on a worker thread. clearAds runs whenever ads turn out to be disabled, and it
 * empties every cache and all load states.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import com.bralerix.plugin.manager.App;
import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Implements the expiry listener because each cache map built in the constructor is given this
 * instance as its listener, so expired ads come back through onEntryExpired.
 */
public class MadAdController implements ExpiringMap.ExpiryListener<String> {

    public static final String TAG = "MADAdController";

    /**
     * A missing key in loadStates means no request is in flight and nothing is cached. LOADING
     * makes later load calls return at once without calling any callback, and LOADED makes them
     * return the cached ad.
     */
    public enum LoadState {
        LOADING,
        LOADED
    }

    /**
     * 是否需要订阅结果
     */
    private boolean useGlobalCallback = false;

    /**
     * 全局订阅回调
     */
    @NonNull
    private WeakReference<AdResultCallback> globalCallback = new WeakReference<>(null);

    /**
     * 全加载状态记录
     */
    private final ConcurrentHashMap<String, LoadState> loadStates = new ConcurrentHashMap<>();

    /**
     * Static, so every instance shares one worker thread and handler. It stays null until the
     * first constructor runs, which is why onEntryExpired checks it before posting.
     */
    @Nullable
    private static Handler workerHandler;

    /**
     * Started once and never quit here. It exists only to give workerHandler its looper.
     */
    @Nullable
    private static HandlerThread workerThread;

    /**
     * Used to move expiry cleanup onto the main thread when ExpiringMap reports an entry from
     * another thread.
     */
    @NonNull
    private final Handler mainHandler;

    /**
     * Guards every read and write of loadStates. The get-then-put in the load methods happens as
     * one step, so two concurrent calls for the same ID cannot both see no state and both start a
     * request.
     */
    private static final Object lock = new Object();

    /**
     * 按请求 ID 注册的结果回调
     */
    @NonNull
    private final SparseArray<WeakReference<AdResultCallback>> callbacks = new SparseArray<>();

    /**
     * Declared as ConcurrentHashMap but built as ExpiringMap in the constructor, and
     * setCacheExpiry depends on that through its instanceof checks.
     */
    private final ConcurrentHashMap<String, InterstitialAd> interstitialAds;
    private final ConcurrentHashMap<String, NativeAd> nativeAds;
    private final ConcurrentHashMap<String, PublisherAdView> publisherBanners;
    /**
     * Holds banner views whose request has not finished yet. onAdLoaded moves a view from here
     * into publisherBanners, and if the view is gone from here by then, the result is dropped.
     */
    private final ConcurrentHashMap<String, PublisherAdView> pendingBanners;
    private final ConcurrentHashMap<String, PublisherInterstitialAd> publisherInterstitials;

    /**
     * Private, so the only instance comes from Holder. The static worker thread is created only if
     * no earlier construction made one.
     */
    private MadAdController() {

        if (workerThread == null) {
            workerThread = new HandlerThread("MADAdController_Worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }

        mainHandler = new Handler(Looper.getMainLooper());

        // Every cache starts with a one-hour lifetime. setCacheExpiry can change it later for all
        // five maps at once.
        long ONE_HOUR_MILLI = TimeUnit.HOURS.toMillis(1);
        nativeAds = new ExpiringMap<>(this, ONE_HOUR_MILLI);
        interstitialAds = new ExpiringMap<>(this, ONE_HOUR_MILLI);
        publisherBanners = new ExpiringMap<>(this, ONE_HOUR_MILLI);
        pendingBanners = new ExpiringMap<>(this, ONE_HOUR_MILLI);
        publisherInterstitials = new ExpiringMap<>(this, ONE_HOUR_MILLI);

    }

    /**
     * 根据唯一的请求 ID 注册广告结果返回的回调
     *
     * @param requestId request id
     * @param callback  callback
     * @return 是否成功注册了 callback
     */
    public boolean registerCallback(@Nullable String requestId, @Nullable AdResultCallback callback) {
        // Callbacks are stored by requestId.hashCode() inside a WeakReference. Registering the
        // same ID again replaces the earlier callback, and the caller must keep its own strong
        // reference or the callback can be collected. onEntryExpired looks up by the expired ad
        // unit ID, so requestId must be that ad unit ID to receive its results. An empty or null
        // ID returns false and stores nothing.
        synchronized (callbacks) {
            if (TextUtils.isEmpty(requestId)) {
                return false;
            }
            final int hash = requestId.hashCode();
            callbacks.put(hash, new WeakReference<>(callback));
            return true;
        }
    }

    /**
     * 根据唯一的请求 ID 解除广告结果返回的回调
     *
     * @param requestId request id
     */
    public void unregisterCallback(@Nullable String requestId) {
        // Null or empty IDs are ignored. Removing a key that was never registered does nothing.
        if (!TextUtils.isEmpty(requestId)) {
            final int hash = requestId.hashCode();
            synchronized (callbacks) {
                callbacks.remove(hash);
            }
        }
    }

    /**
     * 是否需要订阅结果
     *
     * @param enabled  是否使用全局回调
     * @param callback 全局回调
     */
    public void setGlobalCallback(boolean enabled, @Nullable AdResultCallback callback) {
        // While enabled is true, expiry results go only to this callback and per-ID registrations
        // are ignored. The callback is held weakly, just like the per-ID ones.
        this.useGlobalCallback = enabled;
        this.globalCallback = new WeakReference<>(callback);
    }

    /**
     * 广告已过期
     */
    @Override
    public void onEntryExpired(final String adUnitId, final Object entryValue, final Map map) {
        // Runs for every expired entry, whether or not a callback is registered to hear it.
        if (!TextUtils.isEmpty(adUnitId)) {

            // All of the cleanup runs on the main thread. It runs inline when ExpiringMap calls
            // from the main looper, and otherwise it is posted to mainHandler.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Dropping the state means the next loadNativeAd or loadBanner for this ID
                    // starts a fresh request instead of returning the expired ad as LOADED.
                    synchronized (lock) {
                        loadStates.remove(adUnitId);
                    }

                    boolean destroyed = false;

                    // Native ads and banner views are destroyed here. InterstitialAd has no
                    // destroy call, so it is only marked. Any other value type leaves destroyed
                    // false, and the entry is then not removed from the map here.
                    if (entryValue != null) {
                        if (entryValue instanceof NativeContentAd) {
                            ((NativeContentAd) entryValue).destroy();
                            destroyed = true;
                        } else if (entryValue instanceof NativeAppInstallAd) {
                            ((NativeAppInstallAd) entryValue).destroy();
                            destroyed = true;
                        } else if (entryValue instanceof InterstitialAd) {
                            destroyed = true;
                        } else if (entryValue instanceof PublisherAdView) {
                            ((PublisherAdView) entryValue).destroy();
                            destroyed = true;
                        }
                        // Removes the entry from whichever cache reported it, which ExpiringMap
                        // passes in as map.
                        if (destroyed && map != null) {
                            map.remove(adUnitId);
                        }
                    }

                    // The result is delivered on the worker thread, which matches the
                    // @WorkerThread contract on AdResultCallback.onResult. If the worker was never
                    // created, no callback runs, but the cleanup above has already happened.
                    if (workerHandler != null) {
                        workerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                final WeakReference<AdResultCallback> callbackRef;

                                // The global setting decides which callback is used. With the
                                // global callback enabled but none set, the weak reference yields
                                // null and nothing is called, even if a per-ID callback exists.
                                if (useGlobalCallback) {
                                    callbackRef = globalCallback;
                                } else {
                                    synchronized (callbacks) {
                                        callbackRef = callbacks.get(adUnitId.hashCode());
                                    }
                                }

                                final AdResultCallback callback;

                                if (callbackRef != null) {
                                    callback = callbackRef.get();
                                } else {
                                    callback = null;
                                }

                                // The callback receives the same object that may have been
                                // destroyed just above, so it should be used only to identify the
                                // ad, not to show it.
                                if (callback != null) {
                                    callback.onResult(adUnitId, entryValue);
                                }
                            }
                        });
                    }
                }
            };

            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }
    }

    /**
     * 广告缓存时间
     *
     * @param intervalMillis 毫秒
     */
    public void setCacheExpiry(long intervalMillis) {
        // Applies one interval to all five caches. Each instanceof check keeps the cast safe if a
        // field were ever built as a plain ConcurrentHashMap.
        if (nativeAds instanceof ExpiringMap) {
            ((ExpiringMap) nativeAds).setExpiry(intervalMillis);
        }

        if (interstitialAds instanceof ExpiringMap) {
            ((ExpiringMap) interstitialAds).setExpiry(intervalMillis);
        }

        if (publisherBanners instanceof ExpiringMap) {
            ((ExpiringMap) publisherBanners).setExpiry(intervalMillis);
        }

        if (pendingBanners instanceof ExpiringMap) {
            ((ExpiringMap) pendingBanners).setExpiry(intervalMillis);
        }

        if (publisherInterstitials instanceof ExpiringMap) {
            ((ExpiringMap) publisherInterstitials).setExpiry(intervalMillis);
        }

    }

    /**
     * Holder-class initialization: the JVM creates the instance on the first call, exactly once
     * and with thread-safe class loading, and that is also when the worker thread starts.
     */
    public static MadAdController getInstance() {
        return Holder.instance;
    }

    /**
     * A single SDK rewarded instance shared by all callers. It is created on first use with
     * whatever Activity is passed at that time.
     */
    @Nullable
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Only the load and listener paths pass create=true. Destroy, resume, pause and show pass
     * false, so they do nothing until one of those paths has created the instance.
     */
    @Nullable
    private RewardedVideoAd getRewardedVideoAd(@NonNull Activity activity, boolean create) {
        if (rewardedVideoAd == null && create) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        }
        return rewardedVideoAd;
    }

    /**
     * 请求加载视频广告
     *
     * @param activity 上下文
     */
    public void loadRewardedVideoAd(@NonNull Activity activity, @NonNull String adUnitId, boolean strict) {
        // With ads disabled and strict false, an existing rewarded instance is destroyed instead
        // of loaded. The field keeps its reference, so later calls reach the same object again.
        if (!AdConfig.isEnabled() && !strict) {
            RewardedVideoAd rewardedVideoAd = getRewardedVideoAd(activity, false);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy(activity);
            }
            return;
        }
        RewardedVideoAd rewardedVideoAd = getRewardedVideoAd(activity, true);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
        }
    }

    /**
     * Non-strict form: the AdConfig gate applies.
     */
    public void loadRewardedVideoAd(@NonNull Activity activity, @NonNull String adUnitId) {
        loadRewardedVideoAd(activity, adUnitId, false);
    }

    /**
     * 设置视频广告监听
     *
     * @param activity 上下文
     */
    public void setRewardedVideoAdListener(@NonNull Activity activity, @Nullable RewardedVideoAdListener listener) {
        // Non-strict form: nothing happens while ads are disabled.
        setRewardedVideoAdListener(activity, listener, false);
    }

    /**
     * 设置视频广告监听
     *
     * @param activity 上下文
     */
    public void setRewardedVideoAdListener(@NonNull Activity activity, @Nullable RewardedVideoAdListener listener, boolean strict) {
        // Setting a listener creates the shared instance when needed, so it can be called before
        // loadRewardedVideoAd.
        if (AdConfig.isEnabled() || strict) {
            RewardedVideoAd rewardedVideoAd = getRewardedVideoAd(activity, true);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.setRewardedVideoAdListener(listener);
            }
        }
    }

    /**
     * Non-strict form: nothing happens while ads are disabled.
     */
    public void destroyRewardedVideoAd(@NonNull Activity activity) {
        destroyRewardedVideoAd(activity, false);
    }

    /**
     * Destroys the shared instance but keeps the field set, so later calls still find this same
     * object.
     */
    public void destroyRewardedVideoAd(@NonNull Activity activity, boolean strict) {
        if (AdConfig.isEnabled() || strict) {
            RewardedVideoAd rewardedVideoAd = getRewardedVideoAd(activity, false);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy(activity);
            }
        }
    }

    /**
     * Non-strict form of resume, for forwarding the Activity's onResume.
     */
    public void resumeRewardedVideoAd(@NonNull Activity activity) {
        resumeRewardedVideoAd(activity, false);
    }

    /**
     * Does nothing if no rewarded instance was ever created.
     */
    public void resumeRewardedVideoAd(@NonNull Activity activity, boolean strict) {
        if (AdConfig.isEnabled() || strict) {
            RewardedVideoAd rewardedVideoAd = getRewardedVideoAd(activity, false);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.resume(activity);
            }
        }
    }

    /**
     * Only a strict form exists, so callers choose the gating behavior themselves.
     */
    public void pauseRewardedVideoAd(@NonNull Activity activity, boolean strict) {
        if (AdConfig.isEnabled() || strict) {
            RewardedVideoAd rewardedVideoAd = getRewardedVideoAd(activity, false);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.pause(activity);
            }
        }
    }

    /**
     * 请求展示视频广告
     */
    public void showRewardedVideoAd(@NonNull Activity activity, boolean force) {
        // Shows only an instance that already exists. force plays the same role as strict in the
        // other rewarded methods and overrides the disabled setting.
        if (AdConfig.isEnabled() || force) {
            RewardedVideoAd rewardedVideoAd = getRewardedVideoAd(activity, false);
            if (rewardedVideoAd != null) {
                rewardedVideoAd.show();
            }
        }
    }


    /**
     * Lazy-holder idiom: the instance is built on the first getInstance call, not when the outer
     * class loads.
     */
    private static class Holder {
        private static final MadAdController instance = new MadAdController();
    }

    /**
     * A no-op base class, so callers override only the events they need. Native and banner loads
     * call these methods from SDK listener callbacks.
     */
    public static class AdCallback {
        public void onLoadStarted() {
        }

        public void onLoaded(Object ad) {
        }

        public void onFailed(String msg) {
        }

        public void onClosed() {
        }

        public void onClicked() {
        }

        public void onOpened() {
        }

        public void onImpression() {
        }
    }

    /**
     * Has the same methods as AdCallback but is a separate type. The adapter overload of
     * loadInterstitialAd wraps it in an AdCallback that forwards each event.
     */
    public static class AdCallbackAdapter {
        public void onLoaded(Object ad) {
        }

        public void onFailed(String msg) {
        }

        public void onLoadStarted() {
        }

        public void onClosed() {
        }

        public void onClicked() {

        }

        public void onOpened() {

        }

        public void onImpression() {

        }
    }

    /**
     * Uses 3 as the AdChoices placement value passed to NativeAdOptions.
     */
    public void loadNativeAd(Context context, String adUnitId, AdCallback callback, boolean reload) {
        loadNativeAd(context, adUnitId, callback, reload, 3);
    }

    /**
     * Loads one native ad per ad unit ID and caches it in nativeAds. For example, the first call
     * stores LOADING and sends the request. A second call before the result sees LOADING and
     * returns without calling its callback. After success, a later call sees LOADED and gets the
     * cached ad through onLoaded.
     */
    public void loadNativeAd(Context context, String adUnitId, AdCallback callback, boolean reload, int adChoicesPlacement) {
        if (!AdConfig.isEnabled()) {
            clearAds();
            if (callback != null) {
                callback.onFailed("Ad Not Enabled");
            }
            return;
        }
        // The empty-ID check comes before any state change, so invalid calls leave loadStates
        // untouched.
        if (context == null || TextUtils.isEmpty(adUnitId)) {
            if (callback != null) {
                callback.onFailed("context is null or admob_ad_unit_id is't exist");
            }
            return;
        }

        // The state is read and LOADING is claimed under one lock. Only the caller that saw null
        // goes on to build a request.
        LoadState adLoadState;
        synchronized (lock) {
            adLoadState = loadStates.get(adUnitId);
            if (adLoadState == null) {
                loadStates.put(adUnitId, LoadState.LOADING);
            }
        }

        // Any existing state ends the call here. LOADING produces no callback at all, so callers
        // waiting on that second call get nothing.
        if (adLoadState != null) {
            switch (adLoadState) {
                case LOADED:
                    if (callback != null) {
                        //返回缓存广告
                        callback.onLoaded(nativeAds.get(adUnitId));
                    }
                    break;
            }
            return;
        }

        // Both the app-install and content formats are accepted. Whichever the SDK returns is
        // cached under the same ad unit ID, so the cache holds one native ad per ID.
        AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), adUnitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        // Ads may be disabled while a request is in flight. In that case the
                        // result is destroyed, and clearAds also resets every load state.
                        if (!AdConfig.isEnabled()) {
                            nativeAppInstallAd.destroy();
                            clearAds();
                            if (callback != null) {
                                callback.onFailed("Ad Not Enabled");
                            }
                            return;
                        }
                        // The ad is cached before the state becomes LOADED, so a concurrent call
                        // that sees LOADED finds the ad in nativeAds.
                        nativeAds.put(adUnitId, nativeAppInstallAd);
                        synchronized (lock) {
                            loadStates.put(adUnitId, LoadState.LOADED);
                        }
                        if (callback != null) {
                            callback.onLoaded(nativeAppInstallAd);
                        }
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        // Same disabled check as the app-install path: destroy the new ad, clear
                        // every cache and state, and report failure.
                        if (!AdConfig.isEnabled()) {
                            nativeContentAd.destroy();
                            clearAds();
                            if (callback != null) {
                                callback.onFailed("Ad Not Enabled");
                            }
                            return;
                        }
                        nativeAds.put(adUnitId, nativeContentAd);
                        synchronized (lock) {
                            loadStates.put(adUnitId, LoadState.LOADED);
                        }
                        if (callback != null) {
                            callback.onLoaded(nativeContentAd);
                        }
                    }
                });
        // A single AdListener covers both native formats. Only the failure path changes loadStates
        // here.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                synchronized (lock) {
                    loadStates.remove(adUnitId);
                }
                if (callback != null) {
                    callback.onFailed("admob has Failed, errorCode: " + errorCode);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (callback != null) {
                    callback.onOpened();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (callback != null) {
                    callback.onClicked();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if (callback != null) {
                    callback.onImpression();
                }
                // Requests a replacement with a null callback. At this point the state is usually
                // still LOADED, so the call returns without requesting. A new request is sent only
                // if takeNativeAd or expiry has already removed the state.
                if (reload) {
                    //单独调用 不能传入callback
                    loadNativeAd(context, adUnitId, null, reload, adChoicesPlacement);
                }
            }
        });

        // Native options: a single image, video that starts muted, and the AdChoices placement
        // supplied by the caller.
        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setRequestMultipleImages(false)
                .setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build())
                .setAdChoicesPlacement(adChoicesPlacement)
                .build())
                .build();
        // The returned success flag is not checked. If ads became disabled, loadAdWithBuilder has
        // already called clearAds, which also drops the LOADING state set above.
        loadAdWithBuilder(builder, AdConfig.isTestDevice());
    }

    /**
     * Returns true only when a request was actually sent. When isTestDevice is set, one fixed test
     * device ID is added to the request. The caller's listeners stay on the builder, so results
     * arrive through them.
     */
    public boolean loadAdWithBuilder(@NonNull AdLoader.Builder builder, boolean isTestDevice) {
        boolean succeed;

        if (!AdConfig.isEnabled()) {
            clearAds();
            succeed = false;
        } else {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            if (isTestDevice) {
                requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            }

            builder.build().loadAd(requestBuilder.build());
            succeed = true;
        }

        return succeed;
    }

    /**
     * 加载普通广告 banner
     */
    @Deprecated
    public void loadBanner(@NonNull Context context, @NonNull String adUnitId, @NonNull AdSize adSize, @NonNull AdCallback callback, @NonNull String reason) {
        // Reorders the arguments and passes the single size as the varargs array.
        loadBanner(context, adUnitId, callback, reason, adSize);
    }

    /**
     * 加载横幅广告 banner
     */
    public void loadBanner(@NonNull Context context, @NonNull String adUnitId, @NonNull AdCallback callback, @NonNull String reason, @NonNull AdSize... adSize) {
        // Unlike loadNativeAd, callback is used without null checks on every path.
        if (!AdConfig.isEnabled()) {
            clearAds();
            callback.onFailed("Ad Not Enabled");
            return;
        }

        if (TextUtils.isEmpty(adUnitId)) {
            callback.onFailed("AdUnitId is null, adUnitId: " + adUnitId);
            return;
        }
        // Same claim-under-lock scheme as loadNativeAd. A LOADING state returns with no callback,
        // and LOADED returns the cached view.
        LoadState adLoadState;
        synchronized (lock) {
            adLoadState = loadStates.get(adUnitId);
            if (adLoadState == null) {
                loadStates.put(adUnitId, LoadState.LOADING);
            }
        }

        if (adLoadState != null) {
            switch (adLoadState) {
                case LOADED:
                    callback.onLoaded(publisherBanners.get(adUnitId));
                    break;
            }
            return;
        }

        // The view is created with the caller's context and parked in pendingBanners before the
        // request. That lets clearAds destroy it and lets onAdLoaded check whether this request is
        // still current.
        final PublisherAdView adView = new PublisherAdView(context);
        pendingBanners.put(adUnitId, adView);
        adView.setAdSizes(adSize);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Analytics are recorded only for the one unit ID compared here, with RESULT set
                // to 1 for success.
                if (TextUtils.equals(adUnitId, "YOUR_FOLDER_BANNER_AD_UNIT_ID")) {
                    Extras.ExtraBundle bundle = new Extras.ExtraBundle();
                    bundle.putString("RESULT", "1");
                    EventLogger.logEvent(App.getAppContext(), "AD", "ADX", "FINISH_LOADING", bundle);
                }
                // If ads were disabled while the request was in flight, clearAds destroys this
                // pending view, and the caller is told it failed.
                if (!AdConfig.isEnabled()) {
                    clearAds();
                    callback.onFailed("Ad Not Enabled");
                    return;
                }
                // If the view is no longer pending (cleared, expired or already handled), the
                // result is dropped: no state change and no callback.
                PublisherAdView pendingBanner = pendingBanners.remove(adUnitId);
                if (pendingBanner != null) {
                    // Logs whether a banner for this ID was already cached before the new one
                    // replaces it.
                    if (TextUtils.equals(adUnitId, "YOUR_FOLDER_BANNER_AD_UNIT_ID")) {
                        boolean containsKey = publisherBanners.containsKey(adUnitId);
                        Extras.ExtraBundle bundle = new Extras.ExtraBundle();
                        bundle.putString("CONTAIN_KEY", containsKey ? "1" : "0");
                        EventLogger.logEvent(App.getAppContext(), "AD", "ADX", "PUT_TO_MAP", bundle);
                    }
                    publisherBanners.put(adUnitId, pendingBanner);
                    synchronized (lock) {
                        loadStates.put(adUnitId, LoadState.LOADED);
                    }
                    // Delivers adView, which is the same object as pendingBanner when it came from
                    // this request's pending slot.
                    callback.onLoaded(adView);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (TextUtils.equals(adUnitId, "YOUR_FOLDER_BANNER_AD_UNIT_ID")) {
                    Extras.ExtraBundle bundle = new Extras.ExtraBundle();
                    bundle.putString("RESULT", "0");
                    EventLogger.logEvent(App.getAppContext(), "AD", "ADX", "FINISH_LOADING", bundle);
                }
                // The state is reset only while this request's view is still pending. If clearAds
                // or expiry removed it first, that code has already handled the state. The caller
                // is told about the failure either way.
                if (pendingBanners.get(adUnitId) != null) {
                    synchronized (lock) {
                        loadStates.remove(adUnitId);
                    }
                    pendingBanners.remove(adUnitId);
                }
                callback.onFailed("Error code: " + errorCode);
            }

            @Override
            public void onAdClicked() {
                callback.onClicked();
            }

            @Override
            public void onAdClosed() {
                callback.onClosed();
            }

            // Callers receive onLoadStarted when the SDK reports the user leaving the app through
            // the ad.
            @Override
            public void onAdLeftApplication() {
                callback.onLoadStarted();
            }

            @Override
            public void onAdOpened() {
                callback.onOpened();
            }

            @Override
            public void onAdImpression() {
                callback.onImpression();
            }
        });

        // Logging happens after the request call, with the caller-supplied reason recorded for the
        // tracked unit ID.
        adView.loadAd(new PublisherAdRequest.Builder().build());

        if (TextUtils.equals(adUnitId, "YOUR_FOLDER_BANNER_AD_UNIT_ID")) {
            Extras.ExtraBundle bundle = new Extras.ExtraBundle();
            bundle.putString("REASON", reason);
            EventLogger.logEvent(App.getAppContext(), "AD", "ADX", "REQUEST_LOAD_AD", bundle);
        }
    }

    /**
     * True only when a stored publisher interstitial reports isLoaded(). A missing entry or an
     * empty ID gives false.
     */
    public boolean isPublisherInterstitialLoaded(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }
        PublisherInterstitialAd ad = publisherInterstitials.get(adUnitId);
        return ad != null && ad.isLoaded();
    }

    /**
     * 预加载插屏广告
     */
    public void preLoadInterstitialAd(final Context context, @NonNull final String adUnitId, final AdCallback callback) {
        // Disabled ads, an empty ID or a null context are only logged, and callback is never
        // called. Otherwise the load goes through loadNativeAd with reload off and placement 0.
        // callback must be non-null, because every forwarded event calls it directly.
        if (!AdConfig.isEnabled() || TextUtils.isEmpty(adUnitId) || context == null) {
            Log.e(TAG, "preLoadInterstitialAd: " + adUnitId);
            return;
        }

        MadAdController.getInstance().loadNativeAd(context, adUnitId, new AdCallback() {
            @Override
            public void onLoadStarted() {
                callback.onLoadStarted();
            }

            @Override
            public void onLoaded(Object ad) {
                callback.onLoaded(ad);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }

            @Override
            public void onClosed() {
                callback.onClosed();
                // Requests again after a close. If the native state is still LOADED, the repeated
                // call hands the cached ad straight back through onLoaded.
                preLoadInterstitialAd(context, adUnitId, callback);
            }

            @Override
            public void onOpened() {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onImpression() {

            }

        }, false, 0);

    }

    /**
     * 是否有缓存
     */
    public boolean hasNativeAd(@NonNull String adUnitId) {
        // Follows isCached, so the answer is false whenever ads are disabled or ad-free, whatever
        // the cache holds.
        return isCached(adUnitId, nativeAds);
    }

    /**
     * Looks only at the map. It does not check whether the cached ad has been destroyed or is
     * still usable.
     */
    private boolean isCached(@NonNull String adUnitId, @NonNull Map cache) {
        return AdConfig.isEnabled() && !AdConfig.isAdFree() && cache.get(adUnitId) != null;
    }

    /**
     * 拿走原生缓存,不论是否过期
     */
    public NativeAd takeNativeAd(String adUnitId) {
        // Removes both the state and the ad, so the caller now owns the ad and the next
        // loadNativeAd sends a new request. Because the ad has left nativeAds, clearAds will not
        // destroy it. Returns null when gated off or when nothing is cached.
        NativeAd nativeAd = null;
        if (AdConfig.isEnabled()
                && !TextUtils.isEmpty(adUnitId)
                && !AdConfig.isAdFree()
                && nativeAds != null && nativeAds.containsKey(adUnitId) && nativeAds.get(adUnitId) != null) {
            synchronized (lock) {
                loadStates.remove(adUnitId);
            }
            nativeAd = nativeAds.remove(adUnitId);
        }
        return nativeAd;
    }

    /**
     * Check the exact ad load state.
     *
     * @param adUnitId ad id
     * @param state    same or differ
     * @return is the same state
     */
    private boolean matchesLoadState(@NonNull String adUnitId, @NonNull LoadState state) {
        // A false result can also mean ads are disabled, ad-free or the ID is empty. It does not
        // only mean the stored state differs.
        boolean matches;

        if (AdConfig.isEnabled()
                && !TextUtils.isEmpty(adUnitId)
                && !AdConfig.isAdFree()) {
            synchronized (lock) {
                matches = state == loadStates.get(adUnitId);
            }
        } else {
            matches = false;
        }

        return matches;
    }


    /**
     * 加载交插屏广告
     *
     * @param adUnitId 广告位ID
     */
    public void loadInterstitialAd(final Context context, @NonNull final String adUnitId, final boolean reload, final AdCallback callback) {
        // Each call builds a new InterstitialAd and does not use loadStates, so repeated calls
        // send repeated requests. A successful load overwrites the cached ad for this ID.
        if (!AdConfig.isEnabled()) {
            clearAds();
            if (callback != null) {
                callback.onFailed("Ad Not Enabled");
            }
            return;
        }

        if (TextUtils.isEmpty(adUnitId) || context == null) {
            if (callback != null) {
                callback.onFailed("context or admob_ad_unit_id is null");
            }
            return;
        }

        // The application context is used so the ad does not hold the caller's Activity.
        final InterstitialAd interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onClosed();
                }
                // reloadInterstitialAd only reloads an ad that is still present in interstitialAds
                // and neither loaded nor loading.
                if (reload) {
                    //重新加载广告
                    reloadInterstitialAd(adUnitId);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                String errorMsg;

                // Turns the SDK error code into a short name for logs and for the callback.
                // Unknown codes become UNKNOWN.
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        errorMsg = "INTERNAL_ERROR";
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        errorMsg = "NVALID_REQUEST";
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        errorMsg = "NETWORK_ERROR";
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        errorMsg = "NO_FILL";
                        break;
                    default:
                        errorMsg = "UNKNOWN";
                        break;
                }

                Log.e(TAG, "AdFailedToLoad errorCode: " + errorCode + " errorMsg: " + errorMsg);
                if (callback != null) {
                    callback.onFailed(errorMsg);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The callback runs before the ad is cached, so calling isInterstitialLoaded
                // inside onLoaded still returns false for this ID.
                if (callback != null) {
                    callback.onLoaded(interstitialAd);
                }
                if (interstitialAds != null) {
                    interstitialAds.put(adUnitId, interstitialAd);
                }
            }
        });


        // After a request is sent, onLoadStarted is reported to the callback.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            if (callback != null) {
                callback.onLoadStarted();
            }
            Log.d(TAG, "mInterstitialAd init");
        } else {
            if (callback != null) {
                callback.onFailed("InterstitialAd is not init");
            }
        }
    }


    public void loadInterstitialAd(final Context context, @Nullable String admob_ad_unit_id, AdCallbackAdapter callback) {
        // Uses 3 as the default AdChoices placement, the same as the native overload.
        loadInterstitialAd(context, admob_ad_unit_id, callback, 3);
    }

    public void loadInterstitialAd(final Context context, @Nullable String admob_ad_unit_id, final AdCallbackAdapter callback, int adChoicesPlacement) {
        // Returns silently on a null context, a null callback or an empty ID, so the caller gets
        // no event at all.
        if (context == null || callback == null || TextUtils.isEmpty(admob_ad_unit_id)) {
            return;
        }

        // Tries a native ad first and falls back to an interstitial only when the native load
        // fails. A LOADING native state produces no event.
        loadNativeAd(context, admob_ad_unit_id, new AdCallback() {
            @Override
            public void onLoadStarted() {
                callback.onLoadStarted();
            }

            @Override
            public void onLoaded(Object ad) {
                callback.onLoaded(ad);
            }

            @Override
            public void onFailed(String msg) {
                // The caller hears onFailed for the native attempt and then, from the fallback,
                // either onLoaded or a second onFailed. The fallback uses
                // AdConfig.getInterstitialId(), not the ID passed in.
                callback.onFailed(msg);
                loadInterstitialAd(context, AdConfig.getInterstitialId(), false, new AdCallback() {
                    @Override
                    public void onLoaded(Object ad) {
                        callback.onLoaded(ad);
                    }

                    @Override
                    public void onFailed(String msg) {
                        callback.onFailed(msg);
                    }

                });
            }

            @Override
            public void onClosed() {
                callback.onClosed();
            }

            @Override
            public void onOpened() {
                callback.onOpened();
            }

            @Override
            public void onClicked() {
                callback.onClicked();
            }

            @Override
            public void onImpression() {
                callback.onImpression();
            }

        }, false, adChoicesPlacement);

    }

    /**
     * 预览插屏广告
     */
    public boolean showInterstitialAd(@NonNull String adUnitId) {
        // The ad is removed from the cache before show(), so each loaded interstitial is shown
        // through here at most once. Returns true only when show() was called.
        boolean showAd;

        if (AdConfig.isEnabled() && !TextUtils.isEmpty(adUnitId) && isInterstitialLoaded(adUnitId)) {
            final InterstitialAd interstitialAd = interstitialAds.remove(adUnitId);
            interstitialAd.show();
            showAd = true;
        } else {
            showAd = false;
        }

        return showAd;
    }

    /**
     * Looks the ad up several times instead of holding a local copy. The result is true only for a
     * cached ad that reports isLoaded().
     */
    public boolean isInterstitialLoaded(@NonNull String adUnitId) {
        return AdConfig.isEnabled()
                && !TextUtils.isEmpty(adUnitId)
                && interstitialAds != null
                && interstitialAds.containsKey(adUnitId)
                && interstitialAds.get(adUnitId) != null
                && interstitialAds.get(adUnitId).isLoaded();
    }

    /**
     * 重新加载插屏广告
     */
    public static void reloadInterstitialAd(final String adUnitId) {
        // Static and working through the singleton. When ads are disabled it clears everything
        // instead of reloading.
        if (!AdConfig.isEnabled()) {
            getInstance().clearAds();
            return;
        }

        // Reloads only a cached ad that is idle: not loaded and not loading. A missing entry does
        // nothing.
        if (getInstance().interstitialAds != null
                && getInstance().interstitialAds.containsKey(adUnitId)
                && getInstance().interstitialAds.get(adUnitId) != null
                && !getInstance().interstitialAds.get(adUnitId).isLoaded()
                && !getInstance().interstitialAds.get(adUnitId).isLoading()) {

            //重新加载
            getInstance().interstitialAds.get(adUnitId).loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * 显示原生广告
     */
    public boolean showNativeAd(@NonNull final Context context,
                                @NonNull final String adUnitId,
                                @NonNull final Intent intent,
                                boolean showAdBrand) {

        // Ad-free users get the fallback interstitial, but the method still returns false.
        if (!AdConfig.isEnabled()) {
            return false;
        }

        if (AdConfig.isAdFree()) {
            showInterstitialAd(AdConfig.getFallbackId());
            return false;
        }

        if (context == null || TextUtils.isEmpty(adUnitId) || intent == null) {
            return false;
        }

        // Only checks that a native ad is cached. The ad itself is not put in the intent.
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity. Without a cached ad,
        // it falls back to the interstitial from AdConfig.getInterstitialId(), not adUnitId.
        if (nativeAds.containsKey(adUnitId) && nativeAds.get(adUnitId) != null) {
            intent.putExtra("extra_show_brand", showAdBrand);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            return showInterstitialAd(AdConfig.getInterstitialId());
        }
    }

    /**
     * The same disabled check as the four-argument form, which then runs again inside it. The
     * brand extra defaults to true.
     */
    public boolean showNativeAd(@NonNull final Context context, @NonNull final String adUnitId, @NonNull final Intent intent) {
        if (!AdConfig.isEnabled()) {
            return false;
        }
        return showNativeAd(context, adUnitId, intent, true);
    }


    /**
     * Inflates the layout that matches the ad format, fills the text and image, starts the shake
     * animation on the call-to-action, registers each asset view and then calls setNativeAd. Any
     * other object type returns null, and so does any exception, such as a missing view in the
     * layout.
     */
    public View createNativeAdView(Context context, Object nativeAd) {
        NativeAdView adView = null;

        try {
            if (nativeAd instanceof NativeAppInstallAd) {
                NativeAppInstallAdView appInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(R.layout.mad_splash_ad_admob_app_install_ad_view, null, false);
                adView = appInstallAdView;

                TextView nativeAdTitle = appInstallAdView.findViewById(R.id.nativeAdTitle);
                ImageView nativeAdIcon = appInstallAdView.findViewById(R.id.nativeAdIcon);
                TextView nativeAdCallToAction = appInstallAdView.findViewById(R.id.nativeAdCallToAction);
                TextView nativeAdBody = appInstallAdView.findViewById(R.id.nativeAdBody);
                MediaView adMedia = appInstallAdView.findViewById(R.id.nativeAdMedia);

                NativeAd.Image nativeAdImage = ((NativeAppInstallAd) nativeAd).getIcon();
                if (nativeAdImage != null && nativeAdIcon != null) {
                    nativeAdIcon.setImageDrawable(nativeAdImage.getDrawable());
                }

                nativeAdTitle.setText(((NativeAppInstallAd) nativeAd).getHeadline());
                nativeAdCallToAction.setText(((NativeAppInstallAd) nativeAd).getCallToAction());
                nativeAdBody.setText(((NativeAppInstallAd) nativeAd).getBody());
                ShakeAnimator.createShakeAnimator(nativeAdCallToAction, true);

                appInstallAdView.setHeadlineView(nativeAdTitle);
                appInstallAdView.setIconView(nativeAdIcon);
                appInstallAdView.setCallToActionView(nativeAdCallToAction);
                appInstallAdView.setBodyView(nativeAdBody);
                appInstallAdView.setMediaView(adMedia);
                appInstallAdView.setNativeAd((NativeAppInstallAd) nativeAd);
            } else if (nativeAd instanceof NativeContentAd) {
                NativeContentAdView contentAdView = (NativeContentAdView) LayoutInflater.from(context).inflate(R.layout.mad_splash_ad_admob_app_content_ad_view, null, false);
                adView = contentAdView;

                TextView nativeAdTitle = contentAdView.findViewById(R.id.nativeAdTitle);
                ImageView nativeAdIcon = contentAdView.findViewById(R.id.nativeAdIcon);
                // Content ads have a logo rather than an icon, so the logo goes into the same icon
                // image view and is registered as the logo view.
                NativeAd.Image nativeAdImage = ((NativeContentAd) nativeAd).getLogo();

                TextView nativeAdCallToAction = contentAdView.findViewById(R.id.nativeAdCallToAction);
                TextView nativeAdBody = contentAdView.findViewById(R.id.nativeAdBody);
                MediaView adMedia = contentAdView.findViewById(R.id.nativeAdMedia);

                if (nativeAdImage != null && nativeAdIcon != null) {
                    nativeAdIcon.setImageDrawable(nativeAdImage.getDrawable());
                }

                nativeAdTitle.setText(((NativeContentAd) nativeAd).getHeadline());
                nativeAdCallToAction.setText(((NativeContentAd) nativeAd).getCallToAction());
                nativeAdBody.setText(((NativeContentAd) nativeAd).getBody());
                ShakeAnimator.createShakeAnimator(nativeAdCallToAction, true);

                contentAdView.setHeadlineView(nativeAdTitle);
                contentAdView.setLogoView(nativeAdIcon);
                contentAdView.setCallToActionView(nativeAdCallToAction);
                contentAdView.setBodyView(nativeAdBody);
                contentAdView.setMediaView(adMedia);
                contentAdView.setNativeAd((NativeContentAd) nativeAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adView = null;
        }

        return adView;
    }

    /**
     * Tears down the caches in a fixed order: interstitials first (listeners detached, because
     * they have no destroy), then native ads, banners and pending banners, and finally all load
     * states under lock.
     */
    public void clearAds() {
        if (interstitialAds != null && !interstitialAds.isEmpty()) {

            Collection<InterstitialAd> values = interstitialAds.values();

            for (InterstitialAd interstitialAd : values) {
                if (interstitialAd != null) {
                    interstitialAd.setAdListener(null);
                }
            }

            interstitialAds.clear();
        }

        if (nativeAds != null && !nativeAds.isEmpty()) {
            Collection<NativeAd> values = nativeAds.values();

            for (NativeAd nativeAd : values) {
                // Anything that is not an app-install ad is cast to NativeContentAd, so only these
                // two formats may be stored in nativeAds.
                if (nativeAd instanceof NativeAppInstallAd) {
                    ((NativeAppInstallAd) nativeAd).destroy();
                } else {
                    ((NativeContentAd) nativeAd).destroy();
                }
            }

            nativeAds.clear();
        }

        // Before destroying banners, records whether the tracked unit ID was cached, for
        // analytics.
        if (publisherBanners != null && !publisherBanners.isEmpty()) {
            boolean containsKey = publisherBanners.containsKey("YOUR_FOLDER_BANNER_AD_UNIT_ID");
            Extras.ExtraBundle bundle = new Extras.ExtraBundle();
            bundle.putString("CONTAIN_KEY", containsKey ? "1" : "0");
            EventLogger.logEvent(App.getAppContext(), "AD", "ADX", "CLEAR_MAP", bundle);

            Collection<PublisherAdView> values = publisherBanners.values();

            for (PublisherAdView adView : values) {
                if (adView != null) {
                    adView.destroy();
                }
            }

            publisherBanners.clear();
        }

        if (pendingBanners != null && !pendingBanners.isEmpty()) {
            Collection<PublisherAdView> values = pendingBanners.values();

            for (PublisherAdView adView : values) {
                if (adView != null) {
                    adView.destroy();
                }
            }

            pendingBanners.clear();
        }

        synchronized (lock) {
            loadStates.clear();
        }
    }

    /**
     * Binds an app-install ad into a view that the caller inflated using the mad_ IDs. The title,
     * subtitle, call-to-action and icon views must exist, because they are used without null
     * checks. When shouldRegisterAdRoot is true and the layout has mad_ad_root, the whole root
     * becomes the click target instead of the button.
     */
    public static void bindAppInstallAdView(NativeAppInstallAd appInstallAd, NativeAppInstallAdView nativeAppInstallAdView, boolean shouldRegisterAdRoot) {
        View adRoot = nativeAppInstallAdView.findViewById(R.id.mad_ad_root);
        TextView nativeAdTitle = nativeAppInstallAdView.findViewById(R.id.mad_native_ad_title);
        TextView nativeAdSubtitle = nativeAppInstallAdView.findViewById(R.id.mad_native_ad_subtitle);
        TextView nativeAdCallToAction = nativeAppInstallAdView.findViewById(R.id.mad_native_ad_call_to_action);
        ImageView nativeAdIcon = nativeAppInstallAdView.findViewById(R.id.mad_native_ad_icon);
        MediaView adMediaView = nativeAppInstallAdView.findViewById(R.id.mad_native_ad_media);

        NativeAd.Image nativeAdImage = appInstallAd.getIcon();
        nativeAdTitle.setText(appInstallAd.getHeadline());
        nativeAdSubtitle.setText(appInstallAd.getBody());
        nativeAdCallToAction.setText(appInstallAd.getCallToAction());
        if (nativeAdImage != null) {
            nativeAdIcon.setImageDrawable(nativeAdImage.getDrawable());
        }
        if (shouldRegisterAdRoot && adRoot != null) {
            nativeAppInstallAdView.setCallToActionView(adRoot);
        } else {
            nativeAppInstallAdView.setCallToActionView(nativeAdCallToAction);
        }

        nativeAppInstallAdView.setHeadlineView(nativeAdTitle);
        nativeAppInstallAdView.setBodyView(nativeAdSubtitle);
        nativeAppInstallAdView.setIconView(nativeAdIcon);
        nativeAppInstallAdView.setMediaView(adMediaView);
        nativeAppInstallAdView.setNativeAd(appInstallAd);
    }

    /**
     * Same binding for content ads. The logo fills the icon view and is registered as the logo
     * view, and the click target follows the same root-or-button rule.
     */
    public static void bindContentAdView(NativeContentAd contentAd, NativeContentAdView nativeContentAdView, boolean shouldRegisterAdRoot) {
        View adRoot = nativeContentAdView.findViewById(R.id.mad_ad_root);
        TextView nativeAdTitle = nativeContentAdView.findViewById(R.id.mad_native_ad_title);
        TextView nativeAdSubtitle = nativeContentAdView.findViewById(R.id.mad_native_ad_subtitle);
        TextView nativeAdCallToAction = nativeContentAdView.findViewById(R.id.mad_native_ad_call_to_action);
        ImageView nativeAdIcon = nativeContentAdView.findViewById(R.id.mad_native_ad_icon);
        MediaView adMediaView = nativeContentAdView.findViewById(R.id.mad_native_ad_media);

        NativeAd.Image nativeAdImage = contentAd.getLogo();
        nativeAdTitle.setText(contentAd.getHeadline());
        nativeAdSubtitle.setText(contentAd.getBody());
        nativeAdCallToAction.setText(contentAd.getCallToAction());
        if (nativeAdImage != null) {
            nativeAdIcon.setImageDrawable(nativeAdImage.getDrawable());
        }
        if (shouldRegisterAdRoot && adRoot != null) {
            nativeContentAdView.setCallToActionView(adRoot);
        } else {
            nativeContentAdView.setCallToActionView(nativeAdCallToAction);
        }

        nativeContentAdView.setHeadlineView(nativeAdTitle);
        nativeContentAdView.setBodyView(nativeAdSubtitle);
        nativeContentAdView.setLogoView(nativeAdIcon);
        nativeContentAdView.setMediaView(adMediaView);
        nativeContentAdView.setNativeAd(contentAd);
    }

    /**
     * 广告结果回调接口
     */
    public interface AdResultCallback {

        /**
         * Called on the worker thread with the expired ad, which may already have been destroyed
         * on the main thread.
         */
        @WorkerThread
        void onResult(String adUnitId, Object ad);
    }
}
