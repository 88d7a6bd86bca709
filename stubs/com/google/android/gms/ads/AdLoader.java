/*
 * Stand-in for com.google.android.gms.ads.AdLoader (native ads) of the Google Mobile Ads (AdMob)
 * SDK. A filled request gives an app-install ad, or a content ad when only that listener is set.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        appInstallListener = builder.appInstallListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /**
     * The request is ignored and fill comes from StandInAds, not from an ad server.
     */
    public void loadAd(AdRequest request) {
        final boolean filled = StandInAds.request(adUnitId);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                // The content ad is chosen only when no app-install listener is set, where the
                // SDK's server picks the format.
                if (filled && contentListener != null && appInstallListener == null) {
                    contentListener.onContentAdLoaded(new NativeContentAd(context, adUnitId, adListener));
                } else if (filled && appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(context, adUnitId, adListener));
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static final class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * Options are dropped, unlike the SDK, which applies them to requests.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
