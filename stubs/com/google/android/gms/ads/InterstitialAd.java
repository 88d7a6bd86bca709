/*
 * Stand-in for com.google.android.gms.ads.InterstitialAd of the Google Mobile Ads (AdMob) SDK.
 * show() reports the ad opened and, on the next turn of the main looper, closed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        final boolean filled = StandInAds.request(adUnitId);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = filled;
                if (adListener != null) {
                    if (filled) {
                        adListener.onAdLoaded();
                    } else {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            // Nothing is shown: opened fires now and closed on the next looper turn, where the SDK
            // shows a full-screen ad and reports closed when the user dismisses it.
            adListener.onAdOpened();
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
