/*
 * Wraps two ad paths behind one singleton: native ads that MadAdController fetches and stores by
 * placement id, and InterstitialAd objects built here and kept in the static adCache map. The load
 * methods check the context and placement, start a request and relay its events through
 * LoadCallback. Several of them issue a new request when an ad closes or records an impression, so
 * another ad is ready next time. Load a placement before asking isInterstitialLoaded or
 * showInterstitial, which read adCache, or isAdReady, getNativeAd or showAdOrBrand, which read
 * MadAdController. createNativeAdView turns a loaded native ad into a bound view, and
 * clearListeners detaches and empties the cache.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.obtetix.lib.activities.AdmobBrandInterstitialAcitivity;

import com.live.wallpaper.free.background.phone.launcher.theme.gravity.water.astronaut.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdController {
    public  final static String TAG = "AdController";

    /**
     * Interstitials keyed by ad unit id. Only loadInterstitialAd fills it, once an ad finishes
     * loading; a later load for the same id replaces the earlier entry. It is static, so every
     * caller shares it, and clearListeners empties it.
     */
    private static ConcurrentHashMap<String, InterstitialAd> adCache = new ConcurrentHashMap<>();

    /**
     * Lazy-holder singleton: the JVM creates INSTANCE the first time getInstance touches Holder,
     * and class initialization makes that happen once.
     */
    static class Holder {
        private static final AdController INSTANCE = new AdController();

        private Holder() {
        }
    }

    public static AdController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Events relayed from a load: onStart when a request goes out, onLoaded with the ad object,
     * onFailed with a message, and onClosed after a shown ad is dismissed. Which events fire
     * depends on the method used, and several methods never call onStart.
     */
    public interface LoadCallback {
        void onStart();
        void onLoaded(Object object);
        void onFailed(String errorCode);
        void onClosed();
    }


    /**
     * Requests a native ad for the placement through MadAdController, passing false and 3 as the
     * last two arguments, rather than building an InterstitialAd. The callback receives whatever
     * takeNativeAd returns, not the object handed to onLoaded. A missing context or empty id fails
     * at once, with no request.
     */
    public void loadInterstitial(final Context c, final String placementId, final LoadCallback callback, final boolean shouldReload) {
        if (c == null || TextUtils.isEmpty(placementId)) {
            if (callback != null) {
                callback.onFailed("context is null or admob_ad_unit_id is't exist");
            }
            return;
        }
        MadAdController.getInstance().loadNativeAd(c, placementId, new MadAdController.AdCallback() {
            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onLoaded(Object object) {
                // onLoaded is forwarded only while the store still reports an ad for this
                // placement; otherwise the callback hears nothing for this event.
                if (MadAdController.getInstance().hasNativeAd(placementId)) {
                    if (callback != null) {
                        callback.onLoaded(MadAdController.getInstance().takeNativeAd(placementId));
                    }
                }
            }

            @Override
            public void onFailed(String errorCode) {
                if (callback != null) {
                    callback.onFailed("admob has Failed, errorCode: " + errorCode);
                }
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
                if (callback != null) {
                    callback.onClosed();
                }
            }

            @Override
            public void onImpression() {
                // Each impression starts a fresh request for the same placement with no callback,
                // so the next ad is fetched as soon as this one is seen. shouldReload is passed
                // on, so this repeats on every later impression.
                if (shouldReload) {
                    loadInterstitial(c, placementId, null, shouldReload);
                }
            }
        }, false, 3);
    }

    /**
     * Same request as loadInterstitial, but with the caller's maxRetry in place of the fixed 3.
     * After the request starts, failures are dropped and the callback never gets onFailed. The
     * reload on impression goes through loadInterstitial, so it uses 3 rather than maxRetry.
     */
    public void loadInterstitialWithRetry(final Context c, final String placementId, final LoadCallback callback, final boolean shouldReload, int maxRetry) {
        if (c == null || TextUtils.isEmpty(placementId)) {
            if (callback != null) {
                callback.onFailed("context is null or admob_ad_unit_id is't exist");
            }
            return;
        }
        MadAdController.getInstance().loadNativeAd(c, placementId, new MadAdController.AdCallback() {
            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onLoaded(Object object) {
                if (callback != null && MadAdController.getInstance().hasNativeAd(placementId)) {
                    callback.onLoaded(MadAdController.getInstance().takeNativeAd(placementId));
                }
            }

            @Override
            public void onFailed(String errorCode) {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
                if (callback != null) {
                    callback.onClosed();
                }
            }

            @Override
            public void onImpression() {
                if (shouldReload) {
                    loadInterstitial(c, placementId, null, shouldReload);
                }
            }
        }, false, maxRetry);
    }

    /**
     * Starts an interstitial load through loadInterstitialAd with no callback, and only logs bad
     * input. The loaded ad lands in adCache either way; with isCache true, it is also re-requested
     * after each close, so showInterstitial finds a ready ad again.
     */
    public void preLoadInterstitial(final Context context, @NonNull final String placementId, final boolean isCache) {
        if (!TextUtils.isEmpty(placementId) && context != null) {
            loadInterstitialAd(context, placementId, isCache, null);
        } else {
            Log.e(TAG, "preLoadInterstitialAd: " + placementId);
        }
    }

    /**
     * Requests a native ad and calls itself again each time the shown ad closes, so a replacement
     * is requested. Load results and failures are ignored, so a failed load ends the chain until
     * someone calls this again.
     */
    public void preLoadInterstitialAndRetry(final Context context, @NonNull final String placementId) {
        if (!TextUtils.isEmpty(placementId) && context != null) {
            MadAdController.getInstance().loadNativeAd(context, placementId, new MadAdController.AdCallback() {
                @Override
                public void onLoadStarted() {
                }

                @Override
                public void onLoaded(Object object) {

                }

                @Override
                public void onFailed(String errorCode) {
                }

                @Override
                public void onClicked() {
                }

                @Override
                public void onOpened() {
                }

                @Override
                public void onClosed() {
                    preLoadInterstitialAndRetry(context, placementId);
                }

                @Override
                public void onImpression() {
                }
            }, false, 3);
        } else {
            Log.e(TAG, "preLoadInterstitialAd: " + placementId);
        }
    }

    /**
     * Like preLoadInterstitialAndRetry, but it forwards start, load, failure and close to the
     * callback, passing the raw object that MadAdController reports. The callback is used without
     * null checks, so it must be non-null. After onClosed it re-runs with the same callback, so
     * that callback also receives the events of every later cycle.
     */
    public void preLoadInterstitialWithCallback(final Context context, @NonNull final String placementId, final LoadCallback callback) {
        if (!TextUtils.isEmpty(placementId) && context != null) {
            MadAdController.getInstance().loadNativeAd(context, placementId, new MadAdController.AdCallback() {
                @Override
                public void onLoadStarted() {
                    callback.onStart();
                }

                @Override
                public void onLoaded(Object object) {
                    callback.onLoaded(object);
                }

                @Override
                public void onFailed(String errorCode) {
                    callback.onFailed(errorCode);
                }

                @Override
                public void onClicked() {
                }

                @Override
                public void onOpened() {
                }

                @Override
                public void onClosed() {
                    callback.onClosed();
                    preLoadInterstitialWithCallback(context, placementId, callback);
                }

                @Override
                public void onImpression() {
                }
            }, false, 3);
        } else {
            Log.e(TAG, "preLoadInterstitialAd: " + placementId);
        }
    }

    public NativeAd getNativeAd(String placementId) {
        // Returns null in test mode or for an empty id; otherwise it returns what takeNativeAd
        // yields, which can itself be null. TEST_MODE is unboxed through booleanValue, so it must
        // be non-null.
        if (!TextUtils.isEmpty(placementId) && !LibConfig.TEST_MODE.booleanValue()) {
            return MadAdController.getInstance().takeNativeAd(placementId);
        }
        return null;
    }


    /**
     * Checks only the native store in MadAdController, not adCache; use isInterstitialLoaded for
     * the interstitial path.
     */
    public boolean isAdReady(String placementId) {
        return MadAdController.getInstance().hasNativeAd(placementId);
    }

    /**
     * Builds a new InterstitialAd on the application context, so the ad holds no reference to c
     * when c is an activity, attaches a listener and starts the request. On success the ad is put
     * into adCache whatever isCache is; isCache only decides whether a close triggers
     * reloadInterstitial. Every call creates a new object, so repeated calls for one id send
     * parallel requests, and the last one to load wins the cache slot.
     */
    public  void loadInterstitialAd(final Context c, @NonNull final String placementId,
                                         final boolean isCache, final LoadCallback callback) {
        if (TextUtils.isEmpty(placementId) || c == null) {
            if (callback != null) {
                callback.onFailed("context or admob_ad_unit_id is null");
            }
            return;
        }

        final InterstitialAd interstitialAd = new InterstitialAd(c.getApplicationContext());
        interstitialAd.setAdUnitId(placementId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (callback != null) {
                    callback.onClosed();
                }
                // The cached object is reloaded in place, so adCache keeps pointing at an ad that
                // becomes ready again after this one is used.
                if (isCache) {
                    reloadInterstitial(placementId);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                String errorMsg;
                // Maps the SDK's AdRequest error constants to short names for the log and the
                // callback; any other code is reported as UNKNOWN.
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
                Log.e(TAG, "AdFailedToLoad errorCode: " + errorCode +" errorMsg: "+ errorMsg);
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
                if (callback != null) {
                    callback.onLoaded(interstitialAd);
                }
                if (adCache != null) {
                    // Stored before the next load starts, so showInterstitial and
                    // isInterstitialLoaded can find the ad by its unit id.
                    adCache.put(placementId, interstitialAd);
                }
            }
        });
        // onStart is sent right after loadAd is issued. If the object is already loading or
        // loaded, the callback gets onFailed instead, and no second request is made.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            if (callback != null) callback.onStart();
            Log.d(TAG, "mInterstitialAd init");
        } else {
            if (callback != null) callback.onFailed("InterstitialAd is not init");
        }
    }

    /**
     * Two-outcome callback for loadAdWithFallback: the ad object on success, or an error message
     * on failure.
     */
    public interface ResultCallback {
        void onSuccess(Object ad);
        void onFailure(String errorMsg);
    }


    /**
     * Tries a native ad for the placement first, and loads an interstitial for
     * AdConfig.getInterstitialId, with isCache false, only if that attempt reports failure. For
     * example, if the native request fails and the interstitial then loads, onSuccess receives the
     * InterstitialAd, which is also stored in adCache; if that load gets NO_FILL, onFailure
     * receives "NO_FILL". Missing input returns without any callback.
     */
    public void loadAdWithFallback(final Context c, String placement, final ResultCallback callback) {
        if (c == null || callback == null || TextUtils.isEmpty(placement)) return;

        this.loadInterstitial(c, placement, new LoadCallback() {

            @Override
            public void onLoaded(Object object) {
                callback.onSuccess(object);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(String errorCode) {
                // The fallback id is read when the failure arrives, not when the method was
                // called.
                final String failPlacement = AdConfig.getInterstitialId();
                AdController.this.loadInterstitialAd(c, failPlacement, false, new LoadCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoaded(Object object) {
                        callback.onSuccess(object);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        callback.onFailure(errorCode);
                    }

                    @Override
                    public void onClosed() {

                    }
                });
            }

            @Override
            public void onClosed() {

            }
        }, false);
    }


    /**
     * Same two-step fallback as loadAdWithFallback, but every event goes to one LoadCallback.
     * After the first attempt has failed, it can still get onStart from the fallback, and it gets
     * onClosed from whichever ad was shown. The failure of the first attempt itself is never
     * forwarded.
     */
    public void loadAdWithFallbackCallback(final Context c, final String placementId, final LoadCallback callback) {
        if (c == null || callback == null || TextUtils.isEmpty(placementId)) return;

        this.loadInterstitial(c, placementId, new LoadCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onLoaded(Object object) {
                callback.onLoaded(object);
            }

            @Override
            public void onFailed(String errorCode) {
                final String failPlacement = AdConfig.getInterstitialId();
                AdController.this.loadInterstitialAd(c, failPlacement, false, new LoadCallback() {
                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    @Override
                    public void onLoaded(Object object) {
                        callback.onLoaded(object);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        callback.onFailed(errorCode);
                    }

                    @Override
                    public void onClosed() {
                        callback.onClosed();
                    }
                });
            }

            @Override
            public void onClosed() {
                callback.onClosed();
            }
        }, false);
    }


    /**
     * Shows only an interstitial that is already loaded in adCache. Returns false for an empty id
     * or when no loaded ad is cached, and true once show has been called. It never starts a load,
     * so call loadInterstitialAd or preLoadInterstitial first.
     */
    public boolean showInterstitial(@NonNull String admob_ad_unit_id) {
        if (TextUtils.isEmpty(admob_ad_unit_id)) {
            return false;
        }
        if (!isInterstitialLoaded(admob_ad_unit_id)) {
            return false;
        }
        adCache.get(admob_ad_unit_id).show();
        return true;
    }

    /**
     * Looks only at adCache, so an id never loaded there, or cleared by clearListeners, reports
     * false even when a native ad exists for it.
     */
    public boolean isInterstitialLoaded(@NonNull String admob_ad_unit_id) {
        boolean isLoaded = false;
        if (TextUtils.isEmpty(admob_ad_unit_id)) {
            return isLoaded;
        }
        if (adCache != null && adCache.containsKey(admob_ad_unit_id) && adCache.get(admob_ad_unit_id) != null) {
            return adCache.get(admob_ad_unit_id).isLoaded();
        }
        return isLoaded;
    }

    /**
     * Re-requests, in place, an ad already held in adCache, and skips it while it is still loaded
     * or already loading, so repeated closes don't stack requests. An id that isn't in the cache
     * is ignored.
     */
    public static void reloadInterstitial(String placementId) {
        if (adCache != null && adCache.containsKey(placementId) && adCache.get(placementId) != null) {
            if (!adCache.get(placementId).isLoaded() && !adCache.get(placementId).isLoading()) {
                adCache.get(placementId).loadAd(new AdRequest.Builder().build());
            }
        }
    }


    /**
     * Prefers a stored native ad for the placement, shown by starting
     * AdmobBrandInterstitialAcitivity with the placement id in its extras; otherwise it falls back
     * to the interstitial cached under AdConfig.getInterstitialId. Returns true when the activity
     * was started or an interstitial was shown. FLAG_ACTIVITY_NEW_TASK lets the start work from a
     * non-activity context.
     */
    public boolean showAdOrBrand(Context context, String placementId) {
        // In test mode it only tries to show whatever interstitial is cached under the fixed id,
        // and returns false whatever happens.
        if (LibConfig.TEST_MODE) {
            showInterstitial("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            return false;
        }
        if (context == null || TextUtils.isEmpty(placementId)) return false;
        boolean isReady = MadAdController.getInstance().hasNativeAd(placementId);
        if (isReady) {
            Intent intent = new Intent(context, AdmobBrandInterstitialAcitivity.class);
            intent.putExtra("extra_show_brand", true);
            intent.putExtra("extra_show_id", placementId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return showInterstitial(AdConfig.getInterstitialId());
    }

    /**
     * Inflates the layout for the ad's type, app-install or content, and fills the headline, body,
     * call to action and image. Each view is registered with the ad view so the SDK knows which
     * view shows which asset, and the ad is bound last with setNativeAd. Any other type gives
     * null. So does any exception during inflation or binding, which is printed rather than
     * thrown.
     */
    public View createNativeAdView(Context context, Object nativeAd) {
        try {
            View adView = null;
            if (nativeAd instanceof NativeAppInstallAd) {
                NativeAppInstallAdView adAppInstallView = (NativeAppInstallAdView) LayoutInflater.from(context)
                        .inflate(R.layout.splash_ad_admob_app_install_ad_view, null, false);
                TextView titleTv = adAppInstallView.findViewById(R.id.nativeAdTitle);
                titleTv.setText(((NativeAppInstallAd) nativeAd).getHeadline());

                TextView bodyTv = adAppInstallView.findViewById(R.id.nativeAdBody);
                bodyTv.setText(((NativeAppInstallAd) nativeAd).getBody());

                ImageView imageView = adAppInstallView.findViewById(R.id.nativeAdIcon);
                MediaView mediaView = adAppInstallView.findViewById(R.id.nativeAdMedia);

                // The icon is optional; without one, the image view keeps its inflated content.
                NativeAd.Image icon = ((NativeAppInstallAd) nativeAd).getIcon();
                if (icon != null && imageView != null) {
                    imageView.setImageDrawable(icon.getDrawable());
                }
                TextView actionTv = adAppInstallView.findViewById(R.id.nativeAdCallToAction);
                actionTv.setText(((NativeAppInstallAd) nativeAd).getCallToAction());
                AnimatorUtils.createTranslationAnimator(actionTv, true);
                adAppInstallView.setHeadlineView(titleTv);
                adAppInstallView.setIconView(imageView);
                adAppInstallView.setCallToActionView(actionTv);
                adAppInstallView.setBodyView(bodyTv);
                adAppInstallView.setMediaView(mediaView);
                // Bound only after every asset view is registered, so the binding covers all of
                // them.
                adAppInstallView.setNativeAd((NativeAppInstallAd) nativeAd);
                adView = adAppInstallView;
            } else if (nativeAd instanceof NativeContentAd) {
                final NativeContentAdView adContentView = (NativeContentAdView) LayoutInflater.from(context)
                        .inflate(R.layout.splash_ad_admob_app_content_ad_view, null, false);
                TextView titleTv = adContentView.findViewById(R.id.nativeAdTitle);
                titleTv.setText(((NativeContentAd) nativeAd).getHeadline());

                ImageView imageView = adContentView.findViewById(R.id.nativeAdIcon);
                // Content ads show their logo in the icon slot, and that view is registered as the
                // logo view rather than an icon view.
                NativeAd.Image logoImage = ((NativeContentAd) nativeAd).getLogo();

                TextView actionTv = adContentView.findViewById(R.id.nativeAdCallToAction);
                actionTv.setText(((NativeContentAd) nativeAd).getCallToAction());

                TextView bodyTv = adContentView.findViewById(R.id.nativeAdBody);
                bodyTv.setText(((NativeContentAd) nativeAd).getBody());

                MediaView mediaView = adContentView.findViewById(R.id.nativeAdMedia);

                if (logoImage != null && imageView != null) {
                    imageView.setImageDrawable(logoImage.getDrawable());
                }
                AnimatorUtils.createTranslationAnimator(actionTv, true);
                adContentView.setHeadlineView(titleTv);
                adContentView.setLogoView(imageView);
                adContentView.setCallToActionView(actionTv);
                adContentView.setBodyView(bodyTv);
                adContentView.setMediaView(mediaView);
                adContentView.setNativeAd((NativeContentAd) nativeAd);
                adView = adContentView;
            }
            return adView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Removes every cached interstitial's listener, so later load or close events no longer reach
     * callbacks or trigger reloads, and then empties adCache. After this, showInterstitial and
     * isInterstitialLoaded return false until a new load finishes.
     */
    public void clearListeners() {
        if (adCache != null && !adCache.isEmpty()) {
            for (Map.Entry<String, InterstitialAd> entry : adCache.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().setAdListener(null);
                }
            }
            adCache.clear();
        }
    }

    /**
     * Every key currently reports true, so isAdEnabled depends only on the device check.
     */
    public boolean isToggleEnabled(String key) {
        return true;
    }

    /**
     * Ads are off for a single device only: the brand is compared ignoring case and the model
     * string exactly. Every other device is enabled.
     */
    public boolean isAdEnabled() {
        return isToggleEnabled("global_toggle")
                && isToggleEnabled("google_toggle")
                && !(Build.BRAND
                .equalsIgnoreCase("huawei") && "FRD-L04".equals(Build.MODEL));
    }
}
